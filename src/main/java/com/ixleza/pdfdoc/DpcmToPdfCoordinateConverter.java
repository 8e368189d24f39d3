/*
 * Adapts the dots-per-inch converter to resolutions given in dots per centimetre by scaling the
 * zoom factor before passing it on.
 */
package com.ixleza.pdfdoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;

public class DpcmToPdfCoordinateConverter
extends DpiToPdfCoordinateConverter {

    public DpcmToPdfCoordinateConverter(double zoomFactor, Dimension pageSize) {
        // There are 2.54 centimetres per inch, so a zoom factor of 10 dots per centimetre becomes
        // 25.4 dots per inch.
        super(zoomFactor * 2.54, pageSize);
    }

    public DpcmToPdfCoordinateConverter(double zoomFactor, Point2D pageSize) {
        super(zoomFactor * 2.54, pageSize);
    }
}
