/*
 * Maps each justification of field text to a code and the name written for /Q. Each name is its
 * code written as a digit, from 0 for left to 2 for right.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The justification of text in a field (/Q).
 */
@AtalaInternal
public enum Quadding implements NamedBitFlag {
	LEFT_JUSTIFIED(0, "0"),
	CENTERED(1, "1"),
	RIGHT_JUSTIFIED(2, "2");

	private final int code;
	private final String label;

	Quadding(int code, String label) {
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
