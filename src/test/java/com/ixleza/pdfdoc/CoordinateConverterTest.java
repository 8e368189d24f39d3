package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class CoordinateConverterTest {
    @Test
    void pixelsAndPointsConvertBothWays() {
        // a 300 dpi image of 2550 x 3300 pixels is a 612 x 792 point page; PDF's y axis points up
        PdfCoordinateConverter toPdf = new DpiToPdfCoordinateConverter(300, new Dimension(2550, 3300));
        // 300 pixels at 300 dpi is one inch, 72 points; 600 pixels is 144 points, counted down
        // from the top of the 792-point page.
        Point2D p = toPdf.convert(new Point2D.Double(300, 600));
        assertEquals(72, p.getX(), 1e-4);
        assertEquals(792 - 144, p.getY(), 1e-4);
        // This direction takes the page size in points, not pixels.
        PdfCoordinateConverter toPixels = new PdfToDpiCoordinateConverter(300, new Dimension(612, 792));
        Point2D back = toPixels.convert(p);
        assertEquals(300, back.getX(), 1e-3);
        assertEquals(600, back.getY(), 1e-3);
        // a rectangle keeps a positive size when the y axis flips
        assertEquals(new Rectangle(300, 3000, 300, 300), toPixels.convert(new Rectangle(72, 0, 72, 72)));
        // (1650 - 1300) * 72 / 100 is 252 exactly, as whole points too
        assertEquals(new Point(0, 252), new DpiToPdfCoordinateConverter(100, new Dimension(1000, 1650)).convert(new Point(0, 1300)));
    }

    @Test
    void centimetreResolutionsConvertBothWays() {
        // 100 dots per centimetre: 254 dots are one inch, 72 points
        PdfCoordinateConverter toPdf = new DpcmToPdfCoordinateConverter(100, new Dimension(2540, 2540));
        // 254 dots are 72 points and 508 are 144; the 2540-dot page is 720 points high, so y is
        // 720 - 144.
        assertEquals(new Point(72, 720 - 144), toPdf.convert(new Point(254, 508)));
        PdfCoordinateConverter toPixels = new PdfToDpcmCoordinateConverter(100, new Dimension(720, 720));
        // The reverse takes the 720-point page and gives back the same dots.
        assertEquals(new Point(254, 508), toPixels.convert(new Point(72, 576)));
    }
}
