package com.ixleza.pdfdoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Represents a conversion matrix from a resolution in dots per inch to PDF
 * coordinates.
 *
 */
public class DpiToPdfCoordinateConverter
extends PdfCoordinateConverter {
    /**
     * Creates the conversion matrix.
     * @param zoomFactor The resolution, in dots per inch.
     * @param pageSize The size of the page.
     */
    public DpiToPdfCoordinateConverter(double zoomFactor, Dimension pageSize) {
        super(72.0, zoomFactor,
                0.0, 1.0,
                0.0, 1.0,
                -pageSize.getHeight(),
                pageSize.getHeight() * zoomFactor / 72.0,
                0.0,
                pageSize.getHeight() * 72.0 / zoomFactor);
    }

    /**
     * Creates the conversion matrix.
     * @param zoomFactor The resolution, in dots per inch.
     * @param pageSize The size of the page.
     */
    public DpiToPdfCoordinateConverter(double zoomFactor, Point2D pageSize) {
        super(72.0, zoomFactor, 0.0, 1.0, 0.0, 1.0,
                -pageSize.getY(), 
                pageSize.getY() * zoomFactor / 72.0, 
                0.0, 
                pageSize.getY() * 72.0 / zoomFactor);
    }  
}
