/*
 * Selects DCT with a quality, 75 by default; out-of-range values fail in the details.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * JPEG (DCT) compression.
 */
public class PdfDctImageCompression extends PdfImageCompression {
	public PdfDctImageCompression() {
		this(75);
	}

	public PdfDctImageCompression(int quality) {
		super(PdfImageCodec.DCT, new PdfDctImageCodecDetails(quality));
	}
}
