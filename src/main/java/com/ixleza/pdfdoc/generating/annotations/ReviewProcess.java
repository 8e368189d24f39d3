package com.ixleza.pdfdoc.generating.annotations;

/**
 * A review process of annotations (its state model) and the names of its states.
 */
public abstract class ReviewProcess {
	private final String[] stateNames;

	protected ReviewProcess(String[] stateNames) {
		this.stateNames = stateNames;
	}

	public abstract String getProcessName();

	public final String[] getStateNames() {
		// Returns a copy, so callers cannot change the stored state names.
		return stateNames.clone();
	}
}
