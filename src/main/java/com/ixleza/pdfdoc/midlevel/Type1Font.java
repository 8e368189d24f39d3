/*
 * A simple font whose subtype is always TYPE_1, with an optional ToUnicode stream. Once initial
 * values are settled, a font descriptor with an empty font name is removed.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class Type1Font extends SimpleFontBase {

	public Type1Font() {
		// With no argument, the base font name is an empty string.
		this("");
	}

	public Type1Font(String baseFont) {
		super(baseFont, FontSubtype.TYPE_1);
	}
	
	@Override
	protected void solidifyInitialValues() {
		super.solidifyInitialValues();
		// Runs after the superclass has settled its values, so the descriptor checked here is the
		// final one. Its font name must be non-null, or equals throws.
		if((getFontDescriptor() != null) && getFontDescriptor().getFontName().equals(""))
			setFontDescriptor(null);
	}
	
	private PdfStream toUnicode;
	@ParamSpec(flags = 5, version = 1.2f)
	public final PdfStream getToUnicode() {
		return toUnicode;
	}
	
	public final void setToUnicode(PdfStream value) {
		toUnicode = value;
	}
	
}
