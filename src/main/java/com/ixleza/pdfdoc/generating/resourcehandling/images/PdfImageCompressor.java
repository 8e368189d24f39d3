package com.ixleza.pdfdoc.generating.resourcehandling.images;

import java.util.List;

/**
 * Turns images of the kinds it knows into compressed image data.
 */
public interface PdfImageCompressor {
	/**
	 * The codecs, best first, that this compressor can use on the image at the skill, or null when it cannot.
	 */
	List<PdfImageCodec> canCompress(Object image, ImageHandlingSkill skill);

	/**
	 * The size, channels, bit depth and colour space of the image, or null when it is not one this compressor
	 * knows.
	 */
	PdfImageInformation getImageInformation(Object image, String colorSpaceName);

	/**
	 * The image compressed as asked, in streams the provider makes; null when it cannot.
	 */
	PdfCompressedImageStreamProvider compress(Object image, StoredStreamProvider streamProvider,
			PdfImageCompression compression);
}
