/*
 * Maps each compression onto the mid-level ImageCompression constant that
 * toMLBitmapCompressionType returns; JPEG and JPEG2000 map onto DCT and JPX, and the others onto
 * constants of the same name.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.pdfdoc.midlevel.ImageCompression;

/** The compression of a page image in the PDF. */
public enum PdfImageCompressionType {
    NONE(ImageCompression.NONE),
    CCITT_GROUP_4(ImageCompression.CCITT_GROUP_4),
    FLATE(ImageCompression.FLATE),
    JPEG(ImageCompression.DCT),
    JPEG2000(ImageCompression.JPX),
    JBIG2(ImageCompression.JBIG2);

    private final ImageCompression mlCompression;

    PdfImageCompressionType(ImageCompression mlCompression) {
        this.mlCompression = mlCompression;
    }

    public ImageCompression toMLBitmapCompressionType() {
        return mlCompression;
    }
}
