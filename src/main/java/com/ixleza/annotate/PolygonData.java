package com.ixleza.annotate;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An annotation drawn as the closed polygon through its points (in image coordinates), filled and outlined.
 */
public class PolygonData extends ShapeData {

	private ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();

	@AtalaXmpProp
	public List<Point2D.Double> getPoints() {
		return this.points;
	}

	public void setPoints(ArrayList<Point2D.Double> value) {
		this.points = value;
	}

	@Override
	public PolygonData clone() {
		PolygonData copy = (PolygonData) super.clone();
		// FreehandData inherits this clone, so a freehand copy gets its own list of points too.
		copy.points = copyPoints(this.points);
		return copy;
	}
}
