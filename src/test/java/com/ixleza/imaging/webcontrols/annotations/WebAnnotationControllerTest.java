/*
 * Checks that the web annotation controller renders an annotation into an image of the
 * annotation's own size. An embedded-image stamp comes back as 32-bit BGRA pixels matching its
 * source, and an annotation with no size gets a blank default image.
 */
package com.ixleza.imaging.webcontrols.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixleza.annotate.AnnotationImage;
import com.ixleza.annotate.EllipseData;
import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class WebAnnotationControllerTest {

    @Test
    void makesTheImageOfAnAnnotationThroughItsEngine() throws Exception {
        BufferedImage source = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        // Left half red, right half blue, so the two corner pixels checked below show the picture
        // kept its orientation.
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 10; y++)
                source.setRGB(x, y, x < 10 ? 0xFF0000 : 0x0000FF);
        EmbeddedImageData stamp = new EmbeddedImageData();
        stamp.setImage(new AnnotationImage(AtalaImage.fromBufferedImage(source)));
        stamp.setLocation(new Point2D.Double(30, 40));
        stamp.setWidth(20);
        stamp.setHeight(10);
        stamp.setSkipRender(true);   // flagged, but it has no fill to fade

        // The stamp sits at (30, 40), yet its pixels start at the image's top-left corner, and the
        // stamp's location is unchanged after the call.
        AtalaImage image = new WebAnnotationController().createAnnotationImage(stamp);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, image.getPixelFormat());
        BufferedImage pixels = image.toBufferedImage();
        assertEquals(20, pixels.getWidth());
        assertEquals(10, pixels.getHeight());
        assertEquals(0xFFFF0000, pixels.getRGB(0, 0));
        assertEquals(0xFF0000FF, pixels.getRGB(19, 9));
        assertEquals(new Point2D.Double(30, 40), stamp.getLocation());
    }

    @Test
    void anAnnotationWithoutSizeGetsAnEmptyDefaultImage() throws Exception {
        // An ellipse with no width or height set gives a 64 by 64 image whose middle pixel is all
        // zero, transparent black.
        AtalaImage image = new WebAnnotationController().createAnnotationImage(new EllipseData());
        BufferedImage pixels = image.toBufferedImage();
        assertEquals(64, pixels.getWidth());
        assertEquals(64, pixels.getHeight());
        assertEquals(0, pixels.getRGB(32, 32));
    }
}
