package com.ixleza.pdfdoc.geometry;

import java.util.ArrayList;

/**
 * Quadrilaterals read from and written as a PDF QuadPoints array (eight numbers each).
 */
public class PdfQuadrilateralCollection extends ArrayList<PdfQuadrilateral> {
	private static final long serialVersionUID = 1L;

	/**
	 * Replaces the contents with the quadrilaterals of the quad points; a trailing incomplete group is ignored.
	 */
	public void populate(double[] quadPoints) {
		clear();
		// Null input leaves the collection empty.
		if (quadPoints == null)
			return;
		// Only full groups of eight are read. Example: 20 numbers give two quadrilaterals and the
		// last four are dropped.
		for (int i = 0; i + 8 <= quadPoints.length; i += 8) {
			add(new PdfQuadrilateral(new PdfPoint(quadPoints[i], quadPoints[i + 1]),
					new PdfPoint(quadPoints[i + 2], quadPoints[i + 3]), new PdfPoint(quadPoints[i + 4], quadPoints[i + 5]),
					new PdfPoint(quadPoints[i + 6], quadPoints[i + 7])));
		}
	}

	public double[] toDoubleArray() {
		double[] result = new double[size() * 8];
		int i = 0;
		// Points are written p0 to p3, x before y, the order populate reads, so a round trip keeps
		// them.
		for (PdfQuadrilateral q : this) {
			for (PdfPoint p : new PdfPoint[] { q.getP0(), q.getP1(), q.getP2(), q.getP3() }) {
				result[i++] = p.getX();
				result[i++] = p.getY();
			}
		}
		return result;
	}
}
