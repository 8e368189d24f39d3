/*
 * Maps each category of a resource dictionary to a code and its key name. The codes skip 3, so
 * from FONT onward a constant's code is one more than its ordinal.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The categories of a resource dictionary, by their PDF keys.
 */
@AtalaInternal
public enum ResourceType implements NamedBitFlag {
	EXT_G_STATE(0, "ExtGState"),
	COLOR_SPACE(1, "ColorSpace"),
	PATTERN(2, "Pattern"),
	FONT(4, "Font"),
	X_OBJECT(5, "XObject"),
	PROC_SET(6, "ProcSet"),
	PROPERTIES(7, "Properties");

	private int code;
	private String label;

	ResourceType(int code, String label) {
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
