package com.ixleza.pdfdoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Converter which transforms the coordinate of a point from PDF space to Dot-Per-Inch space. Coordinate in the PDF space - is the PDF logical point positions. In the PDF space the point {0, 0} is the lower left corner, in the DPI space the point {0, 0} is the upper left corner.
 */
public class PdfToDpiCoordinateConverter extends PdfCoordinateConverter {
	/**
	 * Initializes the PdfToDpiCoordinateConverter object with parameters.
	 * @param dotPerMeter - value, defined the DPI of the destination image 
	 * @param pageSize - size of the PDF page
	 */
	public PdfToDpiCoordinateConverter(double dotPerMeter, Dimension pageSize) {
		super(dotPerMeter, 72, 0, 1, 0, 1, dotPerMeter, -72, 0, dotPerMeter*pageSize.getHeight()/72.0);
	}
	
	/**
	 * Initializes the PdfToDpiCoordinateConverter object with parameters.
	 * @param dotPerMeter - value, defined the DPI of the destination image 
	 * @param pageSize - size of the PDF page, Y holds the height
	 */
	public PdfToDpiCoordinateConverter(double dotPerMeter, Point2D pageSize) {
		super(dotPerMeter, 72, 0, 1, 0, 1, dotPerMeter, -72, 0, dotPerMeter*pageSize.getY()/72.0);
	}
}
