/*
 * Selects Flate compression, which needs no settings beyond the base details.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * Flate (zlib) compression.
 */
public class PdfFlateImageCompression extends PdfImageCompression {
	public PdfFlateImageCompression() {
		super(PdfImageCodec.FLATE, new PdfImageCodecDetails());
	}
}
