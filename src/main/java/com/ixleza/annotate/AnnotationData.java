package com.ixleza.annotate;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of one annotation: where it lies (location and size), how it is turned (rotation in degrees about
 * its centre, mirroring, a further transform) and its shadow. The properties are also set by name from XMP.
 */
public abstract class AnnotationData implements Cloneable {

	private Point2D.Double location = new Point2D.Double();
	private double width;
	private double height;
	private float rotation;
	private AffineTransform transform = new AffineTransform();
	private boolean mirroredHorizontally;
	private boolean mirroredVertically;
	private AnnotationBrush shadow;
	private Point2D.Double shadowOffset;
	private boolean skipRender;

	/**
	 * Ignores rotation, transform and mirroring, and builds a new rectangle on each call.
	 */
	public Rectangle2D.Double getBounds() {
		return new Rectangle2D.Double(location.x, location.y, width, height);
	}

	@AtalaXmpProp
	public Point2D.Double getLocation() {
		// Returns the live point, so changing it moves the annotation.
		return this.location;
	}

	/**
	 * Stores the given point itself, and clone copies it.
	 */
	public void setLocation(Point2D.Double value) {
		this.location = value;
	}

	public double getWidth() {
		return this.width;
	}

	public void setWidth(double value) {
		this.width = value;
	}

	public double getHeight() {
		return this.height;
	}

	public void setHeight(double value) {
		this.height = value;
	}

	@AtalaXmpProp
	public float getRotation() {
		return this.rotation;
	}

	public void setRotation(float value) {
		this.rotation = value;
	}

	public AffineTransform getTransform() {
		return this.transform;
	}

	public void setTransform(AffineTransform value) {
		this.transform = value;
	}

	public boolean isMirroredHorizontally() {
		return this.mirroredHorizontally;
	}

	public boolean isMirroredVertically() {
		return this.mirroredVertically;
	}

	/**
	 * Sets whether the annotation is drawn mirrored in the given direction (about its centre).
	 */
	public void mirror(MirrorDirection direction, boolean mirrored) {
		// Any value other than HORIZONTAL, null included, sets the vertical flag.
		if (direction == MirrorDirection.HORIZONTAL)
			this.mirroredHorizontally = mirrored;
		else
			this.mirroredVertically = mirrored;
	}

	@AtalaXmpProp
	public AnnotationBrush getShadow() {
		return this.shadow;
	}

	public void setShadow(AnnotationBrush value) {
		this.shadow = value;
	}

	@AtalaXmpProp
	public Point2D.Double getShadowOffset() {
		return this.shadowOffset;
	}

	public void setShadowOffset(Point2D.Double value) {
		this.shadowOffset = value;
	}

	/**
	 * Whether the annotation is left out of ordinary rendering (it is being edited); a web image of it is faded.
	 */
	public boolean getSkipRender() {
		return this.skipRender;
	}

	public void setSkipRender(boolean value) {
		this.skipRender = value;
	}

	@Override
	public AnnotationData clone() {
		try {
			// super.clone copies fields shallowly. The mutable ones are copied below so the copy
			// shares no point, transform or brush. shadow and shadowOffset may be null.
			AnnotationData copy = (AnnotationData) super.clone();
			copy.location = (Point2D.Double) this.location.clone();
			copy.transform = (AffineTransform) this.transform.clone();
			if (this.shadow != null)
				copy.shadow = this.shadow.clone();
			if (this.shadowOffset != null)
				copy.shadowOffset = (Point2D.Double) this.shadowOffset.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}

	/**
	 * Every point is cloned, and a null list throws.
	 */
	static ArrayList<Point2D.Double> copyPoints(List<Point2D.Double> points) {
		ArrayList<Point2D.Double> copy = new ArrayList<Point2D.Double>();
		for (Point2D.Double point : points)
			copy.add((Point2D.Double) point.clone());
		return copy;
	}
}
