/*
 * Holds a two-dimensional point with double coordinates; plus and minus return new points and
 * leave both operands unchanged, and equality compares the coordinates exactly.
 */
package com.ixleza.pdfdoc.geometry;

import com.ixleza.products.AtalaInternal;

import java.io.Serializable;

public class PdfPoint implements Serializable {

	/**
	 * The serial version UID for this class.
	 */
	private static final long serialVersionUID = 1L;
	private double x;
	private double y;
	
	public PdfPoint() {
		this(0, 0);
	}
	public PdfPoint(PdfPoint p) {
		this(p.getX(), p.getY());
	}
	public PdfPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	public PdfPoint plus(PdfPoint p) {
		return new PdfPoint(x + p.x, y + p.y);
	}
	public PdfPoint minus(PdfPoint p) {
		return new PdfPoint(x - p.x, y - p.y);
	}
	
	public static PdfPoint empty() {
		return new PdfPoint(0.0, 0.0);
	}
	
	@AtalaInternal
	public double distance(PdfPoint secondPoint) {
		double a = secondPoint.x - this.x;
		double b = secondPoint.y - this.y;
		return Math.sqrt(a*a + b*b);
	}
	
	@AtalaInternal
	public double getAngle(PdfPoint secondPoint) {
		// Despite the names, deltaX holds the y difference and deltaY the x difference, so atan
		// gets dy/dx.
		double deltaX = secondPoint.y - this.y;
		double deltaY = secondPoint.x - this.x;
		// Equal x means the second point is straight up (π/2) or down (3π/2); identical points
		// also give 3π/2.
		if (deltaY == 0) {
			return (deltaX > 0) ? Math.PI/2 : Math.PI * 3.0/2.0;
		}
		if (deltaX == 0 && deltaY < 0) {
			return Math.PI;
		}
		// atan alone covers only (-π/2, π/2), so adding π handles points to the left; for example,
		// relative (-1,-1) gives π/4+π.
		if (deltaY < 0) {
			return Math.atan(deltaX/deltaY) + Math.PI;
		}
		return Math.atan(deltaX/deltaY);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof PdfPoint))
			return false;
		PdfPoint p = (PdfPoint)o;
		// Uses ==, so -0.0 matches 0.0 as hashCode expects, while a NaN coordinate never equals
		// anything.
		return (p.x == x && p.y == y);
	}

	@Override
	public int hashCode() {
		// adding 0.0 makes -0.0, which equals 0.0, hash as 0.0
		return Double.hashCode(x + 0.0) * 31 + Double.hashCode(y + 0.0);
	}
	
	@Override
	public String toString() {
		return "("+x+","+y+")";
	}
	
	public final double getX() {
		return x;
	}
	
	private final void setX(double x) {
		this.x = x;
	}
	
	public final double getY() {
		return y;
	}
	
	private final void setY(double y) {
		this.y = y;
	}
}
