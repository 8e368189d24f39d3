/*
 * Holds four corner points p1 to p4, which can be built from a rectangle, four points, or eight
 * packed x,y coordinates in p1..p4 order. getBounds folds the corners back into an axis-aligned
 * rectangle. The point constructor copies its inputs, but the getters and setters hand over the
 * stored Point2D objects themselves, so outside changes to them alter this quadrilateral.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

@AtalaInternal
public class Quadrilateral
{
	public Quadrilateral(Rectangle2D.Float rect)
	{
		// Taking min and max handles negative sizes: x=10, width=-4 gives minX=6, maxX=10. The
		// corners then run min/min, max/min, max/max, min/max.
		float minY = (float)Math.min(rect.getY(), rect.getY() + rect.getHeight());
		float maxY = (float)Math.max(rect.getY(), rect.getY() + rect.getHeight());
		float minX = (float)Math.min(rect.getX(), rect.getX() + rect.getWidth());
		float maxX = (float)Math.max(rect.getX(), rect.getX() + rect.getWidth());
		p1 = new Point2D.Float(minX, minY);
		p2 = new Point2D.Float(maxX, minY);
		p3 = new Point2D.Float(maxX, maxY);
		p4 = new Point2D.Float(minX, maxY);
	}

	public Quadrilateral(Point2D.Float p1, Point2D.Float p2,
			Point2D.Float p3, Point2D.Float p4)
	{
		// Cloning means later changes to the caller's points do not reach this object.
		this.p1 = (Point2D.Float)p1.clone();
		this.p2 = (Point2D.Float)p2.clone();
		this.p3 = (Point2D.Float)p3.clone();
		this.p4 = (Point2D.Float)p4.clone();
	}

	public Quadrilateral(float[] p)
	{
		// Exactly eight values are needed, read as x,y pairs for p1, p2, p3, p4.
		if (p.length != 8)
			throw new IllegalArgumentException(MESSAGES[0]);
		p1 = new Point2D.Float(p[0], p[1]);
		p2 = new Point2D.Float(p[2], p[3]);
		p3 = new Point2D.Float(p[4], p[5]);
		p4 = new Point2D.Float(p[6], p[7]);
	}

	public Quadrilateral(double[] p)
	{
		if (p.length != 8)
			throw new IllegalArgumentException(MESSAGES[1]);
		// Each double is narrowed to float, so precision beyond float is lost.
		p1 = new Point2D.Float((float)p[0], (float)p[1]);
		p2 = new Point2D.Float((float)p[2], (float)p[3]);
		p3 = new Point2D.Float((float)p[4], (float)p[5]);
		p4 = new Point2D.Float((float)p[6], (float)p[7]);
}

	public Quadrilateral(double[] p, int offset)
	{
		// Only offset+8 elements are needed, so longer arrays work: offset 8 on a 16-element array
		// reads p[8] to p[15].
		if (p.length < offset + 8)
			throw new IllegalArgumentException(MESSAGES[2]);
		p1 = new Point2D.Float((float)p[offset + 0], (float)p[offset + 1]);
		p2 = new Point2D.Float((float)p[offset + 2], (float)p[offset + 3]);
		p3 = new Point2D.Float((float)p[offset + 4], (float)p[offset + 5]);
		p4 = new Point2D.Float((float)p[offset + 6], (float)p[offset + 7]);
	}

	/**
	 * Min and max over all four corners: (0,0), (4,1), (3,5), (-1,2) give x from -1 to 4 and y
	 * from 0 to 5, so the result is (-1, 0, 5, 5).
	 */
	public Rectangle2D.Float getBounds()
	{
		float x1 = (float)Math.min(Math.min(p1.getX(), p2.getX()),
				Math.min(p3.getX(), p4.getX()));
		float y1 = (float)Math.min(Math.min(p1.getY(), p2.getY()),
				Math.min(p3.getY(), p4.getY()));
		float x2 = (float)Math.max(Math.max(p1.getX(), p2.getX()),
				Math.max(p3.getX(), p4.getX()));
		float y2 = (float)Math.max(Math.max(p1.getY(), p2.getY()),
				Math.max(p3.getY(), p4.getY()));
		return new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Returns the stored point itself, not a copy.
	 */
	public final java.awt.geom.Point2D.Float getP1() {
		return p1;
	}

	/**
	 * Stores the given reference without copying, and null is not rejected here.
	 */
	public final void setP1(java.awt.geom.Point2D.Float value) {
		this.p1 = value;
	}

	public final java.awt.geom.Point2D.Float getP2() {
		return p2;
	}

	public final void setP2(java.awt.geom.Point2D.Float value) {
		this.p2 = value;
	}

	public final java.awt.geom.Point2D.Float getP3() {
		return p3;
	}

	public final void setP3(java.awt.geom.Point2D.Float value) {
		this.p3 = value;
	}

	public final java.awt.geom.Point2D.Float getP4() {
		return p4;
	}

	public final void setP4(java.awt.geom.Point2D.Float value) {
		this.p4 = value;
	}

	/**
	 * Package-private, so classes in this package can replace the corners without the setters.
	 */
	Point2D.Float p1;
	Point2D.Float p2;
	Point2D.Float p3;
	Point2D.Float p4;

	/**
	 * Entries 0, 1 and 2 are the messages for the float array, double array and offset
	 * constructors, in that order.
	 */
	private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

	// strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
