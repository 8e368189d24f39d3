/*
 * Maps each colour space one-to-one onto the mid-level ColorSpaceType of the same name, which
 * toMLColorSpace returns.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

/** The colour space of a pre-encoded page image. */
public enum PdfColorSpace {
    DEVICE_GRAY(ColorSpaceType.DEVICE_GRAY),
    DEVICE_RGB(ColorSpaceType.DEVICE_RGB),
    DEVICE_CMYK(ColorSpaceType.DEVICE_CMYK);

    /**
     * Fixed for each constant by the constructor.
     */
    private final ColorSpaceType mlColorSpace;

    PdfColorSpace(ColorSpaceType mlColorSpace) {
        this.mlColorSpace = mlColorSpace;
    }

    public ColorSpaceType toMLColorSpace() {
        return mlColorSpace;
    }
}
