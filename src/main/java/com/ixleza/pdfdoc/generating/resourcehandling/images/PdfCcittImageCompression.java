package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * CCITT group 4 compression of bitonal images.
 */
public class PdfCcittImageCompression extends PdfImageCompression {
	public PdfCcittImageCompression() {
		// Passes plain base details; unlike DCT, no quality value is given.
		super(PdfImageCodec.CCITT_GROUP_4, new PdfImageCodecDetails());
	}
}
