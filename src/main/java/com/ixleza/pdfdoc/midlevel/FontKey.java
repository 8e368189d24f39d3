/*
 * Maps each of the 14 standard font constants to its PostScript name, and nameString returns that
 * exact spelling: for example, TIMES_BOLD_ITALIC gives Times-BoldItalic.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The 14 standard fonts, by their PostScript names.
 */
@AtalaInternal
public enum FontKey {
	COURIER("Courier"),
	COURIER_BOLD("Courier-Bold"),
	COURIER_OBLIQUE("Courier-Oblique"),
	COURIER_BOLD_OBLIQUE("Courier-BoldOblique"),
	HELVETICA("Helvetica"),
	HELVETICA_BOLD("Helvetica-Bold"),
	HELVETICA_OBLIQUE("Helvetica-Oblique"),
	HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique"),
	TIMES_ROMAN("Times-Roman"),
	TIMES_BOLD("Times-Bold"),
	TIMES_ITALIC("Times-Italic"),
	TIMES_BOLD_ITALIC("Times-BoldItalic"),
	SYMBOL("Symbol"),
	ZAPF_DINGBATS("ZapfDingbats");

	/**
	 * Set once by the constructor from the string in the constant's declaration, and never changed
	 * afterwards.
	 */
	private final String fontName;

	FontKey(String fontName) {
		this.fontName = fontName;
	}

	public String nameString() {
		return fontName;
	}
}
