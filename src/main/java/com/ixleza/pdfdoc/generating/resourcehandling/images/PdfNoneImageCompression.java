/*
 * Marks images as uncompressed with a fresh default details object; the image manager then adds no
 * filter to the image or to its soft mask.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

public class PdfNoneImageCompression extends PdfImageCompression {
    public PdfNoneImageCompression() {
        super(PdfImageCodec.NONE, new PdfImageCodecDetails());
    }
}
