package com.ixleza.pdfdoc.geometry;

/**
 * A two-dimensional vector.
 */
public class Vector {
	private final double x;
	private final double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector(PdfPoint point) {
		this(point.getX(), point.getY());
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * Math.hypot avoids overflow and underflow in the intermediate squares.
	 */
	public double lengthTo(Vector other) {
		return Math.hypot(other.x - x, other.y - y);
	}

	/**
	 * The point the fraction t of the way from this vector to the other.
	 */
	public Vector lerp(Vector other, double t) {
		return lerp(x, y, other.x, other.y, t);
	}

	/**
	 * t is not limited, so values outside 0 to 1 extrapolate. Example: from (0, 0) to (10, 20), t
	 * 0.5 gives (5, 10) and t 2 gives (20, 40).
	 */
	public static Vector lerp(double x1, double y1, double x2, double y2, double t) {
		return new Vector(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
	}
}
