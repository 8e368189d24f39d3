package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

/**
 * A CIDFont, the descendant of a Type 0 font: glyphs selected by CID, which for a font made from a TrueType
 * file is the glyph index (Identity), with the widths of the glyphs of the characters it is made for.
 */
@AtalaInternal
public abstract class CidFontBase extends PdfDictionary2 {
	private String baseFont;
	private CidSystemInfo cidSystemInfo = new CidSystemInfo("Adobe", "Identity", 0);
	private FontDescriptor fontDescriptor;
	/**
	 * 1000 is the PDF default glyph width, used for glyphs W has no entry for.
	 */
	private int dw = defaultDW();
	private PdfObjectList w;
	private PdfObjectList w2;
	private String cidToGidMap;

	protected CidFontBase() {
	}

	/**
	 * A CIDFont of a TrueType font for the given characters; the font file, if any, is embedded; a bold font
	 * is marked to be drawn bolder than its outlines.
	 */
	protected CidFontBase(ImageInputStream stream, EmbeddedStream fontFile, CharBitSet chars, boolean forceBold) {
		TrueTypeFont font = new TrueTypeFont(stream);
		fontDescriptor = FontDescriptor.fromTrueType(font);
		baseFont = fontDescriptor.getFontName();
		if (forceBold)
			fontDescriptor.setFlags(fontDescriptor.getFlags() | (1 << 18));
		fontDescriptor.setFontFile2(fontFile);
		// Identity makes CID equal glyph index, which is why W below is keyed by glyph id.
		cidToGidMap = "Identity";
		w = new PdfObjectList();
		// Stops before 65535 because incrementing a char past it wraps to 0 and would loop
		// forever; U+FFFF never gets a width.
		for (char c = chars.first(); c <= chars.last() && c != 65535; c++)
			if (chars.contains(c)) {
				w.add(font.mapToGlyphId(c));
				// W pairs a glyph id with a one-element width array, e.g. 36 [722].
				w.add(new PdfObjectList(new Object[] { font.pdfFontSpaceCharWidth(c) }));
			}
	}

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Font";
	}

	@ParamSpec(flags = 8)
	public abstract FontSubtype getSubtype();

	@ParamSpec(flags = 8)
	public final String getBaseFont() {
		return baseFont;
	}

	public final void setBaseFont(String value) {
		baseFont = value;
	}

	@ParamSpec
	public final CidSystemInfo getCIDSystemInfo() {
		return cidSystemInfo;
	}

	public final void setCIDSystemInfo(CidSystemInfo value) {
		cidSystemInfo = value;
	}

	@ParamSpec(flags = 1)
	public final FontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}

	public final void setFontDescriptor(FontDescriptor value) {
		fontDescriptor = value;
	}

	@ParamSpec(flags = 4)
	public final int getDW() {
		return dw;
	}

	public final void setDW(int value) {
		dw = value;
	}

	public static int defaultDW() {
		return 1000;
	}

	@ParamSpec(flags = 4)
	public final PdfObjectList getW() {
		return w;
	}

	public final void setW(PdfObjectList value) {
		w = value;
	}

	@ParamSpec(flags = 4)
	public final PdfObjectList getW2() {
		return w2;
	}

	public final void setW2(PdfObjectList value) {
		w2 = value;
	}

	@ParamSpec(flags = 12)
	public final String getCIDToGIDMap() {
		return cidToGidMap;
	}

	public final void setCIDToGIDMap(String value) {
		cidToGidMap = value;
	}
}
