package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Action names of FieldMDP transform parameters: which fields a signature locks.
 */
@AtalaInternal
public enum FieldActionType implements NamedBitFlag {
	/**
	 * Codes 0, 1 and 2 are choices rather than bits; an entry holds one action.
	 */
	ALL(0, "All"),
	INCLUDE(1, "Include"),
	EXCLUDE(2, "Exclude");

	private int code;
	private String label;

	FieldActionType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}
}
