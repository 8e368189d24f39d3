/*
 * An axis-aligned rectangle made from a corner, a width and a height, whose fields never change.
 * Width and height may be negative, so the corner-based getters return raw values, while
 * lowerBound, upperBound and contains work on the normalised extent.
 */
package com.ixleza.pdfdoc.geometry;

import java.io.Serializable;

/**
 * A rectangle given by its lower left corner, width and height.
 */
public class PdfBounds implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double left;
	private final double bottom;
	private final double width;
	private final double height;

	public PdfBounds(double left, double bottom, double width, double height) {
		this.left = left;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
	}

	public PdfBounds(PdfBounds other) {
		this(other.left, other.bottom, other.width, other.height);
	}

	public static PdfBounds empty() {
		return new PdfBounds(0, 0, 0, 0);
	}

	public double getLeft() {
		return left;
	}

	public double getBottom() {
		return bottom;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getRight() {
		return left + width;
	}

	public double getTop() {
		return bottom + height;
	}

	/**
	 * Only a zero width or height counts as empty; a negative size does not.
	 */
	public boolean isEmpty() {
		return width == 0 || height == 0;
	}

	/**
	 * These bounds grown by the amount on every side (shrunk for a negative amount).
	 */
	public PdfBounds expand(double amount) {
		// For example, [0 0 10 5] expanded by 2 gives [-2 -2 14 9].
		return new PdfBounds(left - amount, bottom - amount, width + 2 * amount, height + 2 * amount);
	}

	/**
	 * With left 10 and width -4 the right is 6, so the lower x is 6 and the upper x is 10.
	 */
	public PdfPoint lowerBound() {
		return new PdfPoint(Math.min(left, getRight()), Math.min(bottom, getTop()));
	}

	public PdfPoint upperBound() {
		return new PdfPoint(Math.max(left, getRight()), Math.max(bottom, getTop()));
	}

	public boolean contains(PdfPoint point) {
		PdfPoint lower = lowerBound();
		PdfPoint upper = upperBound();
		// Points on the edges count as inside.
		return point.getX() >= lower.getX() && point.getX() <= upper.getX() && point.getY() >= lower.getY()
				&& point.getY() <= upper.getY();
	}

	public boolean contains(PdfBounds other) {
		// Checking the two opposite corners is enough because both rectangles are axis-aligned.
		return contains(other.lowerBound()) && contains(other.upperBound());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfBounds))
			return false;
		PdfBounds b = (PdfBounds) o;
		// Exact double comparison, so bounds that differ only by rounding are not equal.
		return b.left == left && b.bottom == bottom && b.width == width && b.height == height;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new double[] { left, bottom, width, height });
	}

	@Override
	public String toString() {
		return "[" + left + " " + bottom + " " + width + " " + height + "]";
	}
}
