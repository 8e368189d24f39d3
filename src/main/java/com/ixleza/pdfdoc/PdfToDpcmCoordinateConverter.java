package com.ixleza.pdfdoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Converter which transforms the coordinate of a point from PDF space to Dot-Per-Centimeter space. Coordinate in the PDF space - is the PDF logical point positions. In the PDF space the point {0, 0} is the lower left corner, in the DPcm space the point {0, 0} is the upper left corner.
 */
public class PdfToDpcmCoordinateConverter extends PdfToDpiCoordinateConverter {

	/**
	 * Initializes the PdfToDpcmCoordinateConverter object with parameters.
	 * @param dotPerMeter - value, defined the DPcm of the destination image 
	 * @param pageSize - size of the PDF page
	 */
	public PdfToDpcmCoordinateConverter(double dotPerMeter, Dimension pageSize) {
		super(dotPerMeter * 2.54, pageSize);
	}
	
	/**
	 * Initializes the PdfToDpcmCoordinateConverter object with parameters.
	 * @param dotPerMeter - value, defined the DPcm of the destination image 
	 * @param pageSize - size of the PDF page, Y holds the height
	 */
	public PdfToDpcmCoordinateConverter(double dotPerMeter, Point2D pageSize) {
		super(dotPerMeter * 2.54, pageSize);
	}
}
