/*
 * Pairs each font /Subtype name with an integer code for NamedBitFlag: value returns the code and
 * nameString returns the name as spelled in the dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Subtype names of fonts.
 */
@AtalaInternal
public enum FontSubtype implements NamedBitFlag {
	TYPE_1(0, "Type1"),
	MM_TYPE_1(1, "MMType1"),
	TRUE_TYPE(2, "TrueType"),
	TYPE_3(3, "Type3"),
	TYPE_0(4, "Type0"),
	CID_FONT_TYPE_0(5, "CIDFontType0"),
	CID_FONT_TYPE_2(6, "CIDFontType2");

	/**
	 * Codes run from 0 to 6 in declaration order, so here value equals the ordinal.
	 */
	private final int code;
	private final String label;

	FontSubtype(int code, String label) {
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
