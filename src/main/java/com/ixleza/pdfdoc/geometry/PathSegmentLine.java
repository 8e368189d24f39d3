/*
 * Straight path segment between two points. Its length is the distance between them and its
 * tangent is one fixed unit direction. A position is found by linear interpolation, measured from
 * the segment's start distance along the whole path.
 */
package com.ixleza.pdfdoc.geometry;

public class PathSegmentLine extends PathSegment {
	Vector start, end;
	PdfPoint unitDirection;
	public PathSegmentLine(double startDistance, PdfPoint start, PdfPoint end) {
		super(startDistance);
		this.start = new Vector(start);
		this.end = new Vector(end);
		this.setLength(this.end.lengthTo(this.start));

		Vector differentialVector = new Vector(this.end.getX()-this.start.getX(), this.end.getY()-this.start.getY());
		this.unitDirection = new PdfPoint(differentialVector.getX()/this.getLength(), differentialVector.getY()/this.getLength());
	}
	
	@Override
	protected PdfPoint llTangentAt(double distance) {
		// Returns a new point so callers cannot change the stored direction.
		return new PdfPoint(this.unitDirection);
	}
	@Override
	protected PdfPoint llPointAt(double distance) {
		// Offset along this segment; for startDistance 10, length 4 and distance 12 the offset is
		// 2, giving fraction 0.5, the midpoint.
		double offset = distance - this.getStartDistance();
		// A zero length would make the fraction divide by zero, so the start point is returned
		// instead.
		if (this.getLength() == 0) {
			return new PdfPoint(this.start.getX(), this.start.getY());
		}
		Vector result = this.start.lerp(this.end, offset/this.getLength());
		return new PdfPoint(result.getX(), result.getY());
	}
}
