package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * An arc of a circle, stroked, from the start angle counter-clockwise to the end angle (degrees, 0 pointing
 * right).
 */
public class PdfArc extends PdfPath {
	private static final long serialVersionUID = 1L;

	public PdfArc(PdfPoint center, double radius, double startAngle, double endAngle, PdfColor outlineColor,
			double lineWidth) {
		super(outlineColor, lineWidth);
		// Brings the sweep into (0, 360], so equal angles draw a full circle. For example, 350 to
		// 10 gives -340 + 360 = 20.
		double sweep = endAngle - startAngle;
		while (sweep <= 0)
			sweep += 360;
		appendArc(this, center, radius, Math.toRadians(startAngle), Math.toRadians(Math.min(sweep, 360)), true);
	}

	/**
	 * Appends the arc as Bezier curves of at most a quarter turn each, starting with a move to its first point
	 * when asked.
	 */
	static void appendArc(PdfPath path, PdfPoint center, double radius, double start, double sweep, boolean move) {
		// Gives one curve per quarter turn or part of one. The 1e-9 keeps exactly 90 degrees at
		// one piece despite rounding. Sweep must be positive, since zero pieces makes step NaN.
		int pieces = (int) Math.ceil(sweep / (Math.PI / 2) - 1e-9);
		double step = sweep / pieces;
		// Control handle length per radius. For a 90 degree step, k = 4/3 * tan(pi/8), about
		// 0.5523.
		double k = 4.0 / 3.0 * Math.tan(step / 4);
		double cx = center.getX();
		double cy = center.getY();
		if (move)
			path.moveTo(cx + radius * Math.cos(start), cy + radius * Math.sin(start));
		for (int i = 0; i < pieces; i++) {
			double a0 = start + i * step;
			double a1 = a0 + step;
			double x0 = Math.cos(a0), y0 = Math.sin(a0), x1 = Math.cos(a1), y1 = Math.sin(a1);
			path.curveTo(cx + radius * (x0 - k * y0), cy + radius * (y0 + k * x0), cx + radius * (x1 + k * y1),
					cy + radius * (y1 - k * x1), cx + radius * x1, cy + radius * y1);
		}
	}
}
