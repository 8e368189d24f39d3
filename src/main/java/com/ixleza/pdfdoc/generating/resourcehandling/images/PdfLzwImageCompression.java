/*
 * Fixes the LZW codec with a fresh default details object; the image manager turns this codec into
 * an LZW decode filter.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

public class PdfLzwImageCompression extends PdfImageCompression {
    public PdfLzwImageCompression() {
        super(PdfImageCodec.LZW, new PdfImageCodecDetails());
    }
}
