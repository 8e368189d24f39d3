package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * The compression of an image's data in a PDF.
 */
public enum PdfImageCodec {
	/**
	 * NONE writes no filter; each other codec becomes one PDF stream filter when the image is
	 * written.
	 */
	NONE, FLATE, DCT, CCITT_GROUP_4, JBIG2, JPX, LZW, RUN_LENGTH
}
