/*
 * Base class for simple fonts. It keeps the base font name, the character range, the widths and a
 * font descriptor as plain properties. Subclasses pass the font name and the subtype to the
 * constructor.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

/**
 * A simple font: one byte per character, the widths of the characters from FirstChar to LastChar, and a
 * font descriptor.
 */
@AtalaInternal
public abstract class SimpleFontBase extends PdfFont {
	private String baseFont;
	private int firstChar;
	private int lastChar;
	private PdfObjectList widths;
	private FontDescriptor fontDescriptor;

	/**
	 * The subtype goes to PdfFont. The name given here is what getUsefulFontName returns until
	 * setBaseFont changes it.
	 */
	protected SimpleFontBase(String baseFont, FontSubtype subtype) {
		super(subtype);
		this.baseFont = baseFont;
	}

	@Override
	public String getUsefulFontName() {
		return baseFont;
	}

	@ParamSpec(flags = 8)
	public final String getBaseFont() {
		return baseFont;
	}

	public final void setBaseFont(String value) {
		baseFont = value;
	}

	@ParamSpec(flags = 4)
	public final int getFirstChar() {
		return firstChar;
	}

	public final void setFirstChar(int value) {
		firstChar = value;
	}

	@ParamSpec(flags = 4)
	public final int getLastChar() {
		return lastChar;
	}

	public final void setLastChar(int value) {
		lastChar = value;
	}

	/**
	 * The class comment gives one width for each code from FirstChar to LastChar. For example,
	 * FirstChar 32 and LastChar 126 give 95 widths.
	 */
	@ParamSpec(flags = 4, elementClass = Double.class)
	public final PdfObjectList getWidths() {
		return widths;
	}

	public final void setWidths(PdfObjectList value) {
		widths = value;
	}

	@ParamSpec(flags = 5)
	public final FontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}

	public final void setFontDescriptor(FontDescriptor value) {
		fontDescriptor = value;
	}
}
