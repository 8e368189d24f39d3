package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * Represents JPX image compression.
 */
public class PdfJpxImageCompression extends PdfImageCompression {
	/**
	 * Initializes a new instance of the {@code PdfJpxImageCompression} class.  Using a default quality ratio of 75.
	 */
	public PdfJpxImageCompression() {
		this(75.0);

	}

	/**
	 * Initializes a new instance of the {@code PdfJpxImageCompression} class.
	 */
	public PdfJpxImageCompression(double ratio) {
		super(PdfImageCodec.JPX, new PdfJpxImageCodecDetails(ratio));
	}
}
