/*
 * Holds the entries of a Type 0 font: the base font name, the DescendantFonts array and an
 * optional ToUnicode stream. The constructor fixes the subtype to TYPE_0.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

/**
 * A composite font: its CMap (the encoding), its one descendant CIDFont and the CMap to Unicode.
 */
@AtalaInternal
public abstract class CompositeFontBase extends PdfFont {
	private String baseFont;
	/**
	 * Starts as an empty list rather than null.
	 */
	private PdfObjectList descendantFonts = new PdfObjectList();
	private PdfStream toUnicode;

	protected CompositeFontBase() {
		super(FontSubtype.TYPE_0);
	}

	@Override
	public String getUsefulFontName() {
		// The base font name also serves as the useful font name, so this returns null until
		// setBaseFont is called.
		return baseFont;
	}

	@ParamSpec(flags = 8)
	public final String getBaseFont() {
		return baseFont;
	}

	public final void setBaseFont(String value) {
		baseFont = value;
	}

	@ParamSpec(flags = 0x100)
	public final PdfObjectList getDescendantFonts() {
		return descendantFonts;
	}

	public final void setDescendantFonts(PdfObjectList value) {
		descendantFonts = value;
	}

	@ParamSpec(flags = 5, version = 1.2)
	public final PdfStream getToUnicode() {
		return toUnicode;
	}

	public final void setToUnicode(PdfStream value) {
		toUnicode = value;
	}
}
