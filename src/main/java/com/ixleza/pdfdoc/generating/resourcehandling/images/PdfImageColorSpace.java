package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * The colour space of an image's samples.
 */
public enum PdfImageColorSpace {
	/**
	 * PALETTED samples are palette indices, so they count as one channel.
	 */
	GRAY, RGB, CMYK, PALETTED
}
