package com.ixleza.pdfdoc.geometry;

import java.io.Serializable;

/**
 * An affine transformation as PDF writes it: the matrix [a b c d e f], which maps (x, y) to
 * (a x + c y + e, b x + d y + f).
 */
public class PdfTransform implements Serializable {
	private static final long serialVersionUID = 1L;

	private double[] matrix;

	public PdfTransform(double[] matrix) {
		// Cloned, so later changes to the caller's array do not reach this transform.
		this.matrix = matrix.clone();
	}

	public static PdfTransform identity() {
		return new PdfTransform(new double[] { 1, 0, 0, 1, 0, 0 });
	}

	public PdfTransform(PdfTransform other) {
		this(other.matrix);
	}

	public static PdfTransform translate(double x, double y) {
		return new PdfTransform(new double[] { 1, 0, 0, 1, x, y });
	}

	public static PdfTransform scale(double x, double y) {
		return new PdfTransform(new double[] { x, 0, 0, y, 0, 0 });
	}

	/**
	 * A rotation by the given angle in radians, counter-clockwise.
	 */
	public static PdfTransform rotate(double radians) {
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		return new PdfTransform(new double[] { cos, sin, -sin, cos, 0, 0 });
	}

	/**
	 * The six matrix values; changing them changes the transformation.
	 */
	public double[] getMatrix() {
		// Not a copy.
		return matrix;
	}

	/**
	 * Makes this transformation the product of this one and the other (this one applied first).
	 */
	public void concat(PdfTransform other) {
		double[] m = matrix;
		double[] o = other.matrix;
		// A new array is built from the old values, so the result is right even when other is this
		// transform. Example: translate(5, 0) concatenated with scale(2, 2) gives 2 0 0 2 10 0,
		// mapping (1, 0) to (12, 0).
		matrix = new double[] { m[0] * o[0] + m[1] * o[2], m[0] * o[1] + m[1] * o[3], m[2] * o[0] + m[3] * o[2],
				m[2] * o[1] + m[3] * o[3], m[4] * o[0] + m[5] * o[2] + o[4], m[4] * o[1] + m[5] * o[3] + o[5] };
	}

	public PdfPoint transform(PdfPoint p) {
		return new PdfPoint(matrix[0] * p.getX() + matrix[2] * p.getY() + matrix[4],
				matrix[1] * p.getX() + matrix[3] * p.getY() + matrix[5]);
	}

	private double determinant() {
		return matrix[0] * matrix[3] - matrix[1] * matrix[2];
	}

	/**
	 * Exact zero test; a nearly singular matrix counts as invertible.
	 */
	public boolean isInvertable() {
		return determinant() != 0;
	}

	public boolean isIdentity() {
		return matrix[0] == 1 && matrix[1] == 0 && matrix[2] == 0 && matrix[3] == 1 && matrix[4] == 0 && matrix[5] == 0;
	}

	/**
	 * The transformation that undoes this one.
	 */
	public PdfTransform getInverse() {
		// Example: translate(3, 5) has determinant 1 and inverts to 1 0 0 1 -3 -5.
		double det = determinant();
		if (det == 0)
			throw new ArithmeticException("singular transformation");
		double[] m = matrix;
		return new PdfTransform(new double[] { m[3] / det, -m[1] / det, -m[2] / det, m[0] / det,
				(m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det });
	}
}
