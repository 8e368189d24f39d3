package com.ixleza.annotate;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An annotation drawn as the open line through its points, which are offsets from its location.
 */
public class LinesData extends AnnotationData {

	private AnnotationPen outline;
	private ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();

	@AtalaXmpProp
	public AnnotationPen getOutline() {
		return this.outline;
	}

	public void setOutline(AnnotationPen value) {
		this.outline = value;
	}

	@AtalaXmpProp
	public List<Point2D.Double> getPoints() {
		return this.points;
	}

	public void setPoints(ArrayList<Point2D.Double> value) {
		this.points = value;
	}

	@Override
	public LinesData clone() {
		LinesData copy = (LinesData) super.clone();
		if (this.outline != null)
			copy.outline = this.outline.clone();
		copy.points = copyPoints(this.points);
		return copy;
	}
}
