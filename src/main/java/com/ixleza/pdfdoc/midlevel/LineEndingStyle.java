/*
 * Pairs each /LE line ending name with a code from 0 to 9 for NamedBitFlag. value gives the code
 * and nameString the exact spelling, so R_CLOSED_ARROW gives 8 and RClosedArrow.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The line ending names of line and polyline annotations (/LE).
 */
@AtalaInternal
public enum LineEndingStyle implements NamedBitFlag {
	NONE(0, "None"),
	SQUARE(1, "Square"),
	CIRCLE(2, "Circle"),
	DIAMOND(3, "Diamond"),
	OPEN_ARROW(4, "OpenArrow"),
	CLOSED_ARROW(5, "ClosedArrow"),
	BUTT(6, "Butt"),
	R_OPEN_ARROW(7, "ROpenArrow"),
	R_CLOSED_ARROW(8, "RClosedArrow"),
	SLASH(9, "Slash");

	private final int code;
	private final String label;

	LineEndingStyle(int code, String label) {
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
