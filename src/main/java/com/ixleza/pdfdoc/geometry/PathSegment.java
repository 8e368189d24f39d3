package com.ixleza.pdfdoc.geometry;

/**
 * A piece of a path measured along its length, starting at a distance from the path's start.
 */
public abstract class PathSegment {
	/**
	 * Distances are measured along the whole path; this segment covers startDistance to
	 * startDistance plus length.
	 */
	private final double startDistance;
	/**
	 * Zero until a subclass sets it.
	 */
	private double length;

	protected PathSegment(double startDistance) {
		this.startDistance = startDistance;
	}

	public final double getStartDistance() {
		return startDistance;
	}

	public final double getLength() {
		return length;
	}

	protected final void setLength(double value) {
		length = value;
	}

	/**
	 * The point at the distance from the path's start.
	 */
	protected abstract PdfPoint llPointAt(double distance);

	/**
	 * The unit direction of the segment at the distance from the path's start.
	 */
	protected abstract PdfPoint llTangentAt(double distance);
}
