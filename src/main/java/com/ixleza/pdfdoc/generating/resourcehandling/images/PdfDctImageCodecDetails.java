/*
 * Holds a JPEG quality checked to lie from 0 to 100; a value such as 101 or -1 throws
 * IllegalArgumentException at construction.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * The JPEG quality of DCT compression (0 to 100).
 */
public class PdfDctImageCodecDetails extends PdfImageCodecDetails {
	private final int quality;

	public PdfDctImageCodecDetails(int quality) {
		if (quality < 0 || quality > 100)
			throw new IllegalArgumentException("quality " + quality);
		this.quality = quality;
	}

	public final int getQuality() {
		return quality;
	}
}
