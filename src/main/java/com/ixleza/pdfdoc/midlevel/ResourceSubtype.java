package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Subtype names of the entries of an Ixleza resource map.
 */
@AtalaInternal
public enum ResourceSubtype implements NamedBitFlag {
	/**
	 * value() returns the code and nameString() the label; codes run 0 to 3 in declaration order.
	 */
	COLORSPACE(0, "ColorSpace"),
	FONT(1, "Font"),
	FORM(2, "Form"),
	IMAGE(3, "Image");

	private final int code;
	private final String label;

	ResourceSubtype(int code, String label) {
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
