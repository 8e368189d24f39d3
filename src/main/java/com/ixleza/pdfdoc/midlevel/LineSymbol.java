/*
 * Pairs the two /Sy symbol names with codes for NamedBitFlag: NONE is 0 and P is 1, and nameString
 * gives the name.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Sy names of caret annotations.
 */
@AtalaInternal
public enum LineSymbol implements NamedBitFlag {
	NONE(0, "None"),
	P(1, "P");

	private final int code;
	private final String label;

	LineSymbol(int code, String label) {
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
