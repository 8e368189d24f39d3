/*
 * Lists the two /Direction values, each with an integer code and the name string returned by
 * nameString.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The reading order of the viewer preferences' /Direction.
 */
@AtalaInternal
public enum MLReadingOrder implements NamedBitFlag {
	L2R(0, "L2R"),
	R2L(1, "R2L");

	private int code;
	private String label;

	MLReadingOrder(int code, String label) {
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
