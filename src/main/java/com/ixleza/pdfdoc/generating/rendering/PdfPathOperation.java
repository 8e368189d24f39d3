package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The renderer object stores these references to describe the path of drawing operations. 
 */
public class PdfPathOperation implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String messages;
	private ArrayList<PdfPoint> points;
	private PathAction action;
	
	private PdfPathOperation(PathAction action, PdfPoint... points) {
		this.action = action;
		this.points = new ArrayList<PdfPoint>(points.length);
		for(PdfPoint point : points) {
			this.points.add(point);		
		}		
	}
	
	public final List<PdfPoint> getPoints() {
		return this.points;
	}
	
	/**
	 * Returns the destination point of this operation.
	 * @return The third point for a curve, otherwise the first point.
	 */
	public final PdfPoint getDestinationPoint() {
		if(action == PathAction.CURVE) {
			return points.get(2);
		} else {
			return points.get(0);
		}
	}
	
	public final PathAction getAction() {
		return action;
	}
	
	
	/**
	 * Moves the graphics pointer to the passed point.
	 * @param point A point.
	 * @return A new PdfPathOperation with the PathAction set to MOVE.
	 */
	public static PdfPathOperation moveTo(PdfPoint point) {
		return new PdfPathOperation(PathAction.MOVE, new PdfPoint(point));
	}
	
	/**
	 * Moves the graphics pointer to the point specified by x and y.
	 * @param x The x coordinate of the point.
	 * @param y The y coordinate of the point.
	 * @return A new PdfPathOperation with the PathAction set to MOVE.
	 */
	public static PdfPathOperation moveTo(double x, double y) {
		return new PdfPathOperation(PathAction.MOVE, new PdfPoint(x,y));
	}
	
	/**
	 * Draws a line from the last point to the passed point.
	 * @param point A point.
	 * @return A new PdfPathOperation with the PathAction set to LINE.
	 */
	public static PdfPathOperation lineTo(PdfPoint point) {
		return new PdfPathOperation(PathAction.LINE, new PdfPoint(point));
	}
	
	/**
	 * Draws a line from the last point to the point specified by x and y.
	 * @param x The x coordinate of the point.
	 * @param y The y coordinate of the point.
	 * @return A new PdfPathOperation with the PathAction set to LINE.
	 */
	public static PdfPathOperation lineTo(double x, double y) {
		return new PdfPathOperation(PathAction.LINE, new PdfPoint(x,y));
	}
	
	/**
	 * Closes the path.
	 * @return A new PdfPathOperation with the PathAction set to CLOSE.
	 */
	public static PdfPathOperation close() {
		return new PdfPathOperation(PathAction.CLOSE);
	}
	
	
	/**
	 * Draws a bezier curve with the last point, first control point, second control point, and destination point.
	 * @param controlPoint1 The first control point.
	 * @param controlPoint2 The second control point.
	 * @param endPoint The destination of the bezier curve.
	 * @return A new PdfPathOperation with the PathAction set to CURVE.
	 */
	public static PdfPathOperation curveTo(PdfPoint controlPoint1, PdfPoint controlPoint2, PdfPoint endPoint) {
		return new PdfPathOperation(PathAction.CURVE, new PdfPoint(controlPoint1), new PdfPoint(controlPoint2), new PdfPoint(endPoint));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(messages);
		
		for(PdfPoint point : points) {
			sb.append(point.toString());
		}
		sb.append(action.name());
		return sb.toString();
	}
	
	@Override 
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		} else if(!(obj instanceof PdfPathOperation)) {
			return false;
		}
		
		PdfPathOperation opData = (PdfPathOperation)obj;
		
		if(this.action != opData.action) {
			return false;
		} else if(this.points.size() != opData.points.size()) {
			return false;
		}
		
		for(int i=0; i < points.size(); i++) {
			if(!this.points.get(i).equals(opData.points.get(i))) {
				return false;
			}
		}
		
		return true;
	}
	
	// decodes the toString prefix
	static {
		char[] content = "".toCharArray();
		
		for(int index = 0; index < content.length; index++)
		{
			int seed;
			
			switch(index % 5)
			{
			case 0:
				seed = 0x6d;
				break;
				
			case 1:
				seed = 0x53;
				break;
				
			case 2:
				seed = 0x24;
				break;
				
			case 3:
				seed = 0x76;
				break;
				
			default:
				seed = 0x31;
				break;
			}
			
			content[index] = (char) (content[index] ^ seed);
		}
		
		messages = new String(content).intern();
	}
}
