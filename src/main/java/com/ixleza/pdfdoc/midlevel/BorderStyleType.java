/*
 * Lists the border style names of /S, each with a numeric code equal to its ordinal, available
 * through value() and nameString().
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /S names of border styles.
 */
@AtalaInternal
public enum BorderStyleType implements NamedBitFlag {
	S(0, "S"),
	D(1, "D"),
	B(2, "B"),
	I(3, "I"),
	U(4, "U");

	private final int code;
	private final String label;

	BorderStyleType(int code, String label) {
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
