package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * How a destination fits its page in the window (the name after the page in a destination array).
 */
@AtalaInternal
public enum DestinationFitMode implements NamedBitFlag {
	XYZ(0, "XYZ"),
	FIT(1, "Fit"),
	FIT_B(2, "FitB"),
	FIT_H(3, "FitH"),
	FIT_BH(4, "FitBH"),
	FIT_V(5, "FitV"),
	FIT_R(6, "FitR");

	/**
	 * Codes run from 0 in declaration order. nameString() gives the name written after the page in
	 * a destination array.
	 */
	private final int code;
	private final String label;

	DestinationFitMode(int code, String label) {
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
