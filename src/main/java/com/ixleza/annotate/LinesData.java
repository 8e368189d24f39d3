package com.ixleza.annotate;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An annotation drawn as the open line through its points, which are offsets from its location.
 */
public class LinesData extends OutlinedData {

	private ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();

	@AtalaXmpProp
	public List<Point2D.Double> getPoints() {
		return this.points;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show here.
	 */
	public void setPoints(ArrayList<Point2D.Double> value) {
		this.points = value;
	}

	@Override
	public LinesData clone() {
		LinesData copy = (LinesData) super.clone();
		// Unlike the setter, clone gives the copy its own list of points.
		copy.points = copyPoints(this.points);
		return copy;
	}
}
