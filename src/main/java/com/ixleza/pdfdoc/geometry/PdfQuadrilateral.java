package com.ixleza.pdfdoc.geometry;

/**
 * Four points, in the order of a PDF QuadPoints entry.
 */
public class PdfQuadrilateral {
	/**
	 * Points are kept in the order given; only the bounds constructor fixes a corner order.
	 */
	private final PdfPoint p0;
	private final PdfPoint p1;
	private final PdfPoint p2;
	private final PdfPoint p3;

	public PdfQuadrilateral(PdfPoint p0, PdfPoint p1, PdfPoint p2, PdfPoint p3) {
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * The corners of the bounds: upper left, upper right, lower left, lower right.
	 */
	public PdfQuadrilateral(PdfBounds bounds) {
		this(new PdfPoint(bounds.getLeft(), bounds.getTop()), new PdfPoint(bounds.getRight(), bounds.getTop()),
				new PdfPoint(bounds.getLeft(), bounds.getBottom()), new PdfPoint(bounds.getRight(), bounds.getBottom()));
	}

	public PdfPoint getP0() {
		return p0;
	}

	public PdfPoint getP1() {
		return p1;
	}

	public PdfPoint getP2() {
		return p2;
	}

	public PdfPoint getP3() {
		return p3;
	}

	/**
	 * The lower left of the given point and this quadrilateral's points.
	 */
	public PdfPoint lowerBound(PdfPoint point) {
		return new PdfPoint(Math.min(Math.min(Math.min(point.getX(), p0.getX()), Math.min(p1.getX(), p2.getX())), p3.getX()),
				Math.min(Math.min(Math.min(point.getY(), p0.getY()), Math.min(p1.getY(), p2.getY())), p3.getY()));
	}

	/**
	 * The upper right of the given point and this quadrilateral's points.
	 */
	public PdfPoint upperBound(PdfPoint point) {
		return new PdfPoint(Math.max(Math.max(Math.max(point.getX(), p0.getX()), Math.max(p1.getX(), p2.getX())), p3.getX()),
				Math.max(Math.max(Math.max(point.getY(), p0.getY()), Math.max(p1.getY(), p2.getY())), p3.getY()));
	}
}
