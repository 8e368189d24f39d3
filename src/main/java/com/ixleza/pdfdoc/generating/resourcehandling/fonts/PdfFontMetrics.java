package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.FontDescriptor;

/**
 * The measures of a font in glyph space (a thousand units to the em).
 */
public abstract class PdfFontMetrics {
	private double ascent;
	private double descent;
	private double leading;
	/**
	 * Starts empty, so metrics built without a font descriptor report empty bounds and zero
	 * ascent, descent and leading.
	 */
	private PdfBounds fontBounds = PdfBounds.empty();

	public final double getAscent() {
		return ascent;
	}

	protected final void setAscent(double value) {
		ascent = value;
	}

	/**
	 * The depth below the baseline (negative).
	 */
	public final double getDescent() {
		return descent;
	}

	protected final void setDescent(double value) {
		descent = value;
	}

	public final double getLeading() {
		return leading;
	}

	protected final void setLeading(double value) {
		leading = value;
	}

	public final PdfBounds getFontBounds() {
		return fontBounds;
	}

	protected final void setFontBounds(PdfBounds value) {
		fontBounds = value;
	}

	/**
	 * Takes the ascent, descent, leading and bounding box of the font's descriptor.
	 */
	protected final void setMeasures(FontDescriptor fontDescriptor) {
		setAscent(fontDescriptor.getAscent());
		setDescent(fontDescriptor.getDescent());
		setLeading(fontDescriptor.getLeading());
		// The bounds are given as the box's left edge and top edge, followed by its width and
		// height.
		setFontBounds(new PdfBounds(
				fontDescriptor.getFontBBox().getMinX(),
				fontDescriptor.getFontBBox().getMaxY(),
				fontDescriptor.getFontBBox().getWidth(),
				fontDescriptor.getFontBBox().getHeight()));
	}

	/**
	 * The advance of the character in glyph space, mapped through the transform.
	 */
	protected abstract PdfPoint getCharMetrics(char c, PdfTransform transform);

	/**
	 * The advance of the text set at the font size, in text space units.
	 */
	public PdfPoint measureText(double fontSize, String text) {
		// Glyph widths are in thousandths of the em. At size 12, a 500-unit glyph advances 500 *
		// 12 / 1000 = 6 units.
		PdfTransform toTextSpace = PdfTransform.scale(fontSize / 1000.0, fontSize / 1000.0);
		double x = 0;
		double y = 0;
		// Empty text gives (0, 0). Each UTF-16 char is measured on its own, so a surrogate pair
		// counts as two characters.
		for (int i = 0; i < text.length(); i++) {
			PdfPoint advance = getCharMetrics(text.charAt(i), toTextSpace);
			x += advance.getX();
			y += advance.getY();
		}
		return new PdfPoint(x, y);
	}
}
