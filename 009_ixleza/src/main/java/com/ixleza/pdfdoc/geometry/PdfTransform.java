package com.ixleza.pdfdoc.geometry;

/**
 * An affine transformation as PDF writes it: the matrix [a b c d e f], which maps (x, y) to
 * (a x + c y + e, b x + d y + f).
 */
public class PdfTransform {
	private double[] matrix;

	public PdfTransform(double[] matrix) {
		this.matrix = matrix.clone();
	}

	public static PdfTransform identity() {
		return new PdfTransform(new double[] { 1, 0, 0, 1, 0, 0 });
	}

	public static PdfTransform translate(double x, double y) {
		return new PdfTransform(new double[] { 1, 0, 0, 1, x, y });
	}

	/**
	 * The six matrix values; changing them changes the transformation.
	 */
	public double[] getMatrix() {
		return matrix;
	}

	/**
	 * Makes this transformation the product of this one and the other (this one applied first).
	 */
	public void concat(PdfTransform other) {
		double[] m = matrix;
		double[] o = other.matrix;
		matrix = new double[] { m[0] * o[0] + m[1] * o[2], m[0] * o[1] + m[1] * o[3], m[2] * o[0] + m[3] * o[2],
				m[2] * o[1] + m[3] * o[3], m[4] * o[0] + m[5] * o[2] + o[4], m[4] * o[1] + m[5] * o[3] + o[5] };
	}

	public PdfPoint transform(PdfPoint p) {
		return new PdfPoint(matrix[0] * p.getX() + matrix[2] * p.getY() + matrix[4],
				matrix[1] * p.getX() + matrix[3] * p.getY() + matrix[5]);
	}
}
