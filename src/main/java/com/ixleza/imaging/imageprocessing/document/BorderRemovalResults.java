/*
 * Carries a border rectangle as an image result; it starts as a zero-size rectangle at the origin,
 * so getBorder never returns null, and setBorder refuses null.
 */
package com.ixleza.imaging.imageprocessing.document;

import com.ixleza.imaging.imageprocessing.ImageResults;
import com.ixleza.products.imaging.ImagingProduct;

import java.awt.Rectangle;

public class BorderRemovalResults extends ImageResults {
    private Rectangle border = new Rectangle(0, 0, 0, 0);
    private final static String borderErrorMessage;

    public BorderRemovalResults() {
        ImagingProduct.checkLicense();
    }

    public final Rectangle getBorder() {
        return border;
    }

    public final void setBorder(Rectangle border) {
        if (border != null) {
            // Stores the caller's own rectangle, so later changes to it show through getBorder.
            this.border = border;
        } else {
            throw new IllegalArgumentException(borderErrorMessage);
        }
    }

    static {
        borderErrorMessage = "".intern();
    }
}
