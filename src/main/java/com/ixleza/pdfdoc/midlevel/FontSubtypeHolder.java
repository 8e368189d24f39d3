/*
 * Gives each FontFile3 /Subtype name an integer code for NamedBitFlag: value returns the code and
 * nameString the exact name, so OPEN_TYPE gives 2 and OpenType.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Subtype names of an embedded font program stream (FontFile3).
 */
@AtalaInternal
public enum FontSubtypeHolder implements NamedBitFlag {
	TYPE_1C(0, "Type1C"),
	CID_FONT_TYPE_0C(1, "CIDFontType0C"),
	OPEN_TYPE(2, "OpenType");

	private final int code;
	private final String label;

	FontSubtypeHolder(int code, String label) {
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
