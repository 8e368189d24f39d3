/*
 * A rectangle shape that keeps its bounds directly instead of as path points, and draws them as
 * one rectangle on the surface.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PdfFillMethod;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.geometry.PdfBounds;

/**
 * A rectangle, stroked and/or filled.
 */
public class PdfRectangle extends PdfPath {
	private static final long serialVersionUID = 1L;

	private final PdfBounds bounds;

	/**
	 * A filled rectangle.
	 */
	public PdfRectangle(PdfBounds bounds, PdfColor fillColor) {
		super(fillColor);
		this.bounds = bounds;
	}

	public PdfRectangle(PdfBounds bounds, PdfColor outlineColor, double lineWidth, PdfColor fillColor) {
		super(outlineColor, lineWidth, fillColor);
		this.bounds = bounds;
	}

	/**
	 * Returns the stored bounds because the constructors add no points to the inherited path,
	 * whose computed bounds would then be empty.
	 */
	@Override
	public PdfBounds getBounds() {
		return bounds;
	}

	@Override
	protected void drawShape(PdfPageRenderer renderer) {
		renderer.getDrawingSurface().begin();
		renderer.getDrawingSurface().addRect(bounds);
		// The winding rule is fixed here, so the path's own fill method setting is not consulted.
		paint(renderer.getDrawingSurface(), PdfFillMethod.NON_ZERO_WINDING);
		renderer.getDrawingSurface().end();
	}
}
