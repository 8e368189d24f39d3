package com.ixleza.pdfdoc.repair;

/**
 * Configuration of how properties should be repaired.
 */
public class PropertyRepairOptions {

	private PropertyValueReplacer replacer;

	/**
	 * Called when a broken property is encountered, this allows code to
	 * perform a custom repair.
	 */
	public final PropertyValueReplacer getReplacer() {
		return replacer;
	}

	public final void setReplacer(PropertyValueReplacer value) {
		replacer = value;
	}
}
