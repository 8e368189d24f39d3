/*
 * Holds the entries of a Type 3 font dictionary as independent fields with getters and setters,
 * the getters carrying @ParamSpec metadata about each entry. The constructor fixes the subtype.
 * Every field is set on its own, so a caller filling the font keeps the widths, firstChar and
 * lastChar in agreement itself.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * A Type 3 font: glyphs drawn by content streams (/CharProcs) in the glyph space its matrix maps.
 */
@AtalaInternal
public class Type3Font extends PdfFont {
	/**
	 * Starts as an empty rectangle at the origin, so the getter gives a non-null box until a
	 * caller replaces it.
	 */
	private Rectangle2D.Float fontBBox = new Rectangle2D.Float();
	/**
	 * The default maps 1000 glyph-space units to one text-space unit; a width of 500 scales by
	 * 0.001 to 0.5.
	 */
	private double[] fontMatrix = { 0.001, 0, 0, 0.001, 0, 0 };
	private PdfDictionary2 charProcs = new PdfDictionary2();
	private int firstChar;
	private int lastChar;
	/**
	 * Widths, descriptor and resources stay null until set, unlike the box, matrix and charProcs,
	 * which get default instances.
	 */
	private PdfObjectList widths;
	private FontDescriptor fontDescriptor;
	private PdfDictionary2 resources;

	public Type3Font() {
		super(FontSubtype.TYPE_3);
	}

	@Override
	public String getUsefulFontName() {
		// The name comes only from the descriptor, so a font without one reports null.
		return (fontDescriptor != null) ? fontDescriptor.getFontName() : null;
	}

	@ParamSpec
	public final Rectangle2D.Float getFontBBox() {
		return fontBBox;
	}

	public final void setFontBBox(Rectangle2D.Float value) {
		fontBBox = value;
	}

	@ParamSpec
	public final double[] getFontMatrix() {
		return fontMatrix;
	}

	public final void setFontMatrix(double[] value) {
		fontMatrix = value;
	}

	@ParamSpec
	public final PdfDictionary2 getCharProcs() {
		return charProcs;
	}

	public final void setCharProcs(PdfDictionary2 value) {
		charProcs = value;
	}

	@ParamSpec
	public final int getFirstChar() {
		return firstChar;
	}

	public final void setFirstChar(int value) {
		firstChar = value;
	}

	@ParamSpec
	public final int getLastChar() {
		return lastChar;
	}

	public final void setLastChar(int value) {
		lastChar = value;
	}

	@ParamSpec(elementClass = Double.class)
	public final PdfObjectList getWidths() {
		return widths;
	}

	public final void setWidths(PdfObjectList value) {
		widths = value;
	}

	@ParamSpec(flags = 5, version = 1.5)
	public final FontDescriptor getFontDescriptor() {
		return fontDescriptor;
	}

	public final void setFontDescriptor(FontDescriptor value) {
		fontDescriptor = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final PdfDictionary2 getResources() {
		return resources;
	}

	public final void setResources(PdfDictionary2 value) {
		resources = value;
	}
}
