/*
 * Holds a font descriptor's entries as fields, each exposed by a getter and setter pair carrying
 * ParamSpec annotations, with /Type fixed. fromTrueType fills a new descriptor from a parsed
 * TrueType font. It reads the name, post, head and hhea tables and converts the metrics through
 * the font's toPdfFontSpaceUnits. The values it can't read from those tables are set from the
 * ascent or to a constant.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;
import com.ixleza.pdfdoc.midlevel.truetypeparser.HeadTable;
import com.ixleza.pdfdoc.midlevel.truetypeparser.NameRecord;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;

import java.awt.geom.Rectangle2D;

/**
 * A font descriptor (/Type /FontDescriptor): a font's metrics, flags and embedded font program.
 */
@AtalaInternal
public class FontDescriptor extends PdfDictionary2 {
	private String fontName;
	private String fontFamily;
	private String fontStretch;
	private double fontWeight;
	/**
	 * Boxed so it can be null when no flags are set.
	 */
	private Integer flags;
	private Rectangle2D.Float fontBBox;
	private double italicAngle;
	private double ascent;
	private double descent;
	private double leading;
	private double capHeight;
	private double xHeight;
	private double stemV;
	private double stemH;
	private double avgWidth;
	private double maxWidth;
	private double missingWidth;
	private PdfStream fontFile;
	/**
	 * The TrueType program is held as an EmbeddedStream, while the other two font files are plain
	 * PdfStreams.
	 */
	private EmbeddedStream fontFile2;
	private PdfStream fontFile3;
	private String charSet;

	@ParamSpec(flags = 8)
	public final String getType() {
		return "FontDescriptor";
	}

	@ParamSpec(flags = 8)
	public final String getFontName() {
		return fontName;
	}

	public final void setFontName(String value) {
		fontName = value;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final String getFontFamily() {
		return fontFamily;
	}

	public final void setFontFamily(String value) {
		fontFamily = value;
	}

	@ParamSpec(flags = 12, version = 1.5)
	public final String getFontStretch() {
		return fontStretch;
	}

	public final void setFontStretch(String value) {
		fontStretch = value;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final double getFontWeight() {
		return fontWeight;
	}

	public final void setFontWeight(double value) {
		fontWeight = value;
	}

	@ParamSpec
	public final Integer getFlags() {
		return flags;
	}

	public final void setFlags(Integer value) {
		flags = value;
	}

	@ParamSpec
	public final Rectangle2D.Float getFontBBox() {
		return fontBBox;
	}

	public final void setFontBBox(Rectangle2D.Float value) {
		fontBBox = value;
	}

	@ParamSpec
	public final double getItalicAngle() {
		return italicAngle;
	}

	public final void setItalicAngle(double value) {
		italicAngle = value;
	}

	@ParamSpec
	public final double getAscent() {
		return ascent;
	}

	public final void setAscent(double value) {
		ascent = value;
	}

	@ParamSpec
	public final double getDescent() {
		return descent;
	}

	public final void setDescent(double value) {
		descent = value;
	}

	@ParamSpec(flags = 4)
	public final double getLeading() {
		return leading;
	}

	public final void setLeading(double value) {
		leading = value;
	}

	@ParamSpec
	public final double getCapHeight() {
		return capHeight;
	}

	public final void setCapHeight(double value) {
		capHeight = value;
	}

	@ParamSpec(flags = 4)
	public final double getXHeight() {
		return xHeight;
	}

	public final void setXHeight(double value) {
		xHeight = value;
	}

	@ParamSpec
	public final double getStemV() {
		return stemV;
	}

	public final void setStemV(double value) {
		stemV = value;
	}

	@ParamSpec(flags = 4)
	public final double getStemH() {
		return stemH;
	}

	public final void setStemH(double value) {
		stemH = value;
	}

	@ParamSpec(flags = 4)
	public final double getAvgWidth() {
		return avgWidth;
	}

	public final void setAvgWidth(double value) {
		avgWidth = value;
	}

	@ParamSpec(flags = 4)
	public final double getMaxWidth() {
		return maxWidth;
	}

	public final void setMaxWidth(double value) {
		maxWidth = value;
	}

	@ParamSpec(flags = 4)
	public final double getMissingWidth() {
		return missingWidth;
	}

	public final void setMissingWidth(double value) {
		missingWidth = value;
	}

	@ParamSpec(flags = 5)
	public final PdfStream getFontFile() {
		return fontFile;
	}

	public final void setFontFile(PdfStream value) {
		fontFile = value;
	}

	@ParamSpec(flags = 5, version = 1.1)
	public final EmbeddedStream getFontFile2() {
		return fontFile2;
	}

	public final void setFontFile2(EmbeddedStream value) {
		fontFile2 = value;
	}

	@ParamSpec(flags = 5, version = 1.2)
	public final PdfStream getFontFile3() {
		return fontFile3;
	}

	public final void setFontFile3(PdfStream value) {
		fontFile3 = value;
	}

	@ParamSpec(flags = 4, version = 1.1)
	public final String getCharSet() {
		return charSet;
	}

	public final void setCharSet(String value) {
		charSet = value;
	}

	/**
	 * The descriptor of a TrueType font from its tables (in the font space of 1000 units to the em), named by
	 * its PostScript name (or its full name without spaces).
	 */
	static FontDescriptor fromTrueType(TrueTypeFont font) {
		FontDescriptor descriptor = new FontDescriptor();
		// Falls back to the full name when there is no PostScript name record. If both are
		// missing, name.value throws NullPointerException.
		NameRecord name = font.getParser().getFontPostScriptNameRecord();
		if (name == null)
			name = font.getParser().getFontFullName();
		// Spaces are removed, so "Times New Roman" becomes "TimesNewRoman".
		descriptor.setFontName(name.value.replace(" ", ""));
		if (font.getParser().getFontFamily() != null)
			descriptor.setFontFamily(font.getParser().getFontFamily().value);
		// The post table stores the angle as 16.16 fixed point: -786432 / 65536 gives -12.0
		// degrees.
		double italicAngle = font.getPost().italicAngle / 65536.0;
		// nonsymbolic, fixed-pitch, italic
		descriptor.setFlags(32 | (font.getPost().isFixedPitch != 0 ? 1 : 0) | (italicAngle != 0 ? 64 : 0));
		HeadTable head = font.getHead();
		// Rectangle2D takes x, y, width and height, so the width and height are the converted
		// differences of the head table's extremes. In converted units, xMin -50 and xMax 950 give
		// a width of 1000.
		descriptor.setFontBBox(new Rectangle2D.Float((float) font.toPdfFontSpaceUnits(head.xMin),
				(float) font.toPdfFontSpaceUnits(head.yMin), (float) font.toPdfFontSpaceUnits(head.xMax - head.xMin),
				(float) font.toPdfFontSpaceUnits(head.yMax - head.yMin)));
		descriptor.setItalicAngle(italicAngle);
		descriptor.setAscent(font.toPdfFontSpaceUnits(font.getHhead().ascender));
		// The hhea descender is kept with its sign.
		descriptor.setDescent(font.toPdfFontSpaceUnits(font.getHhead().descender));
		descriptor.setLeading(font.toPdfFontSpaceUnits(font.getHhead().lineGap));
		// The cap height is taken as the ascent, since no table holding a cap height is read here.
		descriptor.setCapHeight(descriptor.getAscent());
		// A fixed stem width of 80, not measured from the glyphs.
		descriptor.setStemV(80);
		return descriptor;
	}
}
