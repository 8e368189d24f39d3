package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingSurface;
import com.ixleza.pdfdoc.generating.rendering.PdfFillMethod;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.PdfPath2;

/**
 * A shape made of lines and curves, stroked with the outline colour and filled with the fill colour (either may
 * be null).
 */
public class PdfPath extends PdfBaseShape {
	private static final long serialVersionUID = 1L;

	private final PdfPath2 pathOperations = new PdfPath2();
	/**
	 * Used by drawShape for both filling and clipping.
	 */
	private PdfFillMethod fillMethod = PdfFillMethod.NON_ZERO_WINDING;

	public PdfPath(PdfColor outlineColor, double lineWidth, PdfColor fillColor) {
		super(outlineColor, lineWidth, fillColor);
	}

	public PdfPath(PdfColor outlineColor, double lineWidth) {
		super(outlineColor, lineWidth);
	}

	/**
	 * A path that is filled only.
	 */
	public PdfPath(PdfColor fillColor) {
		super(fillColor);
	}

	public final PdfPath2 getPathOperations() {
		return pathOperations;
	}

	public final PdfFillMethod getFillMethod() {
		return fillMethod;
	}

	public final void setFillMethod(PdfFillMethod value) {
		fillMethod = value;
	}

	public void moveTo(double x, double y) {
		pathOperations.moveTo(x, y);
	}

	public void lineTo(double x, double y) {
		pathOperations.lineTo(x, y);
	}

	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		pathOperations.curveTo(x1, y1, x2, y2, x3, y3);
	}

	public void close() {
		pathOperations.closePath();
	}

	/**
	 * The bounds of the path's points (curve control points included), or empty bounds for an empty path.
	 */
	public PdfBounds getBounds() {
		// Starting from the opposite extremes lets the first point set both ends.
		// -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not
		// the most negative one.
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (PdfPathOperation op : pathOperations) {
			for (PdfPoint p : op.getPoints()) {
				minX = Math.min(minX, p.getX());
				minY = Math.min(minY, p.getY());
				maxX = Math.max(maxX, p.getX());
				maxY = Math.max(maxY, p.getY());
			}
		}
		// minX > maxX holds only when no point was seen. Points (1,2) and (4,7) give bounds at 1,2
		// of size 3x5; curve control points count, so the bounds can exceed the drawn curve.
		return (minX > maxX) ? PdfBounds.empty() : new PdfBounds(minX, minY, maxX - minX, maxY - minY);
	}

	@Override
	protected void drawShape(PdfPageRenderer renderer) {
		PdfDrawingSurface surface = renderer.getDrawingSurface();
		// paint works on the surface's current path, so the path is added between begin and end
		// and before painting.
		surface.begin();
		surface.addPath(pathOperations);
		paint(surface, getFillMethod());
		surface.end();
	}

	/**
	 * Paints the surface's current path with the shape's colours, line style and clipping.
	 */
	void paint(PdfDrawingSurface surface, PdfFillMethod method) {
		// Clipping uses the same fill rule and is set before painting. With both colours a single
		// fillAndStroke is used; with neither, the path only clips or draws nothing.
		if (getClip())
			surface.clip(method);
		if (getFillColor() != null && getOutlineColor() != null)
			surface.fillAndStroke(method, getFillColor(), getStyle(), getOutlineColor());
		else if (getFillColor() != null)
			surface.fill(method, getFillColor());
		else if (getOutlineColor() != null)
			surface.stroke(getStyle(), getOutlineColor());
	}
}
