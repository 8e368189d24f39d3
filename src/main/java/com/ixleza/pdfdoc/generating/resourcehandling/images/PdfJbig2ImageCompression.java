package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * Represents  JBIG2 image compression.
 */
public class PdfJbig2ImageCompression extends PdfImageCompression {
	/**
	 * Initializes a new instance of the {@code PdfJbig2ImageCompression} class.
	 */
	public PdfJbig2ImageCompression() {
		super(PdfImageCodec.JBIG2, new PdfImageCodecDetails());

	}

}
