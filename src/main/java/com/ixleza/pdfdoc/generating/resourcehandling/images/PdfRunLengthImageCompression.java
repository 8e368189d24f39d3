/*
 * Selects run-length compression with a fresh default details object; the image manager turns this
 * codec into a run-length decode filter.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

public class PdfRunLengthImageCompression extends PdfImageCompression {
    public PdfRunLengthImageCompression() {
        super(PdfImageCodec.RUN_LENGTH, new PdfImageCodecDetails());
    }
}
