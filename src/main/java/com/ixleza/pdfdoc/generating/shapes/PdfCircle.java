/*
 * Builds a circle as a closed path: each constructor sets the paint mode through the parent path,
 * then appends one full arc around the centre and closes it.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * A circle, filled or stroked.
 */
public class PdfCircle extends PdfPath {
	private static final long serialVersionUID = 1L;

	/**
	 * A filled circle.
	 */
	public PdfCircle(PdfPoint center, double radius, PdfColor fillColor) {
		super(fillColor);
		outline(center, radius);
	}

	/**
	 * A stroked circle.
	 */
	public PdfCircle(PdfPoint center, double radius, PdfColor outlineColor, double lineWidth) {
		super(outlineColor, lineWidth);
		outline(center, radius);
	}

	/**
	 * Sweeps from 0 to 2π radians, so the arc ends where it began.
	 */
	private void outline(PdfPoint center, double radius) {
		PdfArc.appendArc(this, center, radius, 0, 2 * Math.PI, true);
		close();
	}
}
