/*
 * Pairs a codec with its settings, and subclasses fix the codec. fromImage maps an image read from
 * a PDF to a compression object, using default settings, by the first filter in the image's chain.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.StreamFilter;

/**
 * The codec an image is compressed with, and its settings.
 */
public abstract class PdfImageCompression {
	private final PdfImageCodec codec;
	private final PdfImageCodecDetails details;

	protected PdfImageCompression(PdfImageCodec codec, PdfImageCodecDetails details) {
		this.codec = codec;
		this.details = details;
	}

	public final PdfImageCodec getCodec() {
		return codec;
	}

	public final PdfImageCodecDetails getDetails() {
		return details;
	}

	/**
	 * The compression of an image read from a PDF, by its first filter.
	 */
	public static PdfImageCompression fromImage(PdfImage image) {
		// Only the first filter decides, so a chain of Flate then DCT yields Flate. A DCT image
		// gets the default quality 75.
		if (image.getFilter() == null || image.getFilter().isEmpty())
			return new PdfNoneImageCompression();
		Object filter = image.getFilter().get(0);
		if (filter == StreamFilter.DCT_DECODE)
			return new PdfDctImageCompression();
		if (filter == StreamFilter.FLATE_DECODE)
			return new PdfFlateImageCompression();
		if (filter == StreamFilter.CCITT_FAX_DECODE)
			return new PdfCcittImageCompression();
		if (filter == StreamFilter.JPX_DECODE)
			return new PdfJpxImageCompression();
		if (filter == StreamFilter.JBIG2_DECODE)
			return new PdfJbig2ImageCompression();
		if (filter == StreamFilter.LZW_DECODE)
			return new PdfLzwImageCompression();
		if (filter == StreamFilter.RUN_LENGTH_DECODE)
			return new PdfRunLengthImageCompression();
		// An unrecognised filter falls back to no compression.
		return new PdfNoneImageCompression();
	}
}
