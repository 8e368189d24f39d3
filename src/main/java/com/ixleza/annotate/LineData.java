package com.ixleza.annotate;

import java.awt.geom.Point2D;

/**
 * An annotation drawn as one line between its start and end points, which are offsets from its location.
 */
public class LineData extends OutlinedData {

	/**
	 * Offsets from the annotation's location; both start at (0, 0).
	 */
	private Point2D.Double startPoint = new Point2D.Double();
	private Point2D.Double endPoint = new Point2D.Double();

	@AtalaXmpProp
	public Point2D.Double getStartPoint() {
		return this.startPoint;
	}

	public void setStartPoint(Point2D.Double value) {
		this.startPoint = value;
	}

	@AtalaXmpProp
	public Point2D.Double getEndPoint() {
		return this.endPoint;
	}

	public void setEndPoint(Point2D.Double value) {
		this.endPoint = value;
	}

	@Override
	public LineData clone() {
		LineData copy = (LineData) super.clone();
		// The points are mutable, so the copy gets its own; moving an end of the copy leaves this
		// line as it was.
		copy.startPoint = (Point2D.Double) this.startPoint.clone();
		copy.endPoint = (Point2D.Double) this.endPoint.clone();
		return copy;
	}
}
