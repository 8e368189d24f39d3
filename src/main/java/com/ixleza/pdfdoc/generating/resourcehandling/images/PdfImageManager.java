package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.joltimage.pdfdoc.bridge.AtalaJpegStreamCompressor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The document's images; an image is compressed when it is added, by the first compressor that knows it.
 */
public class PdfImageManager extends PdfResourceManager<PdfImageResource> {
	/**
	 * Newest compressor first, because addCompressor inserts at index 0.
	 */
	private final List<ImageEncoderSettings> encoders = new ArrayList<ImageEncoderSettings>();
	/**
	 * One in-memory stream provider is shared by every image this manager compresses.
	 */
	private final StoredStreamProvider streamProvider = new MemoryStreamProvider();

	/**
	 * With insertion at the front, the second compressor added here is asked before
	 * BufferedImageCompressor.
	 */
	public PdfImageManager() {
		super("Image");
		addCompressor(new BufferedImageCompressor());
		addCompressor(new AtalaJpegStreamCompressor());
	}

	@Override
	protected PdfResourceClass getResourceClass() {
		return PdfResourceClass.IMAGES;
	}

	/**
	 * Lets the manager compress the images the compressor knows; compressors added later are asked first.
	 */
	public void addCompressor(PdfImageCompressor compressor) {
		// Inserting at the front lets a later compressor override one that knows the same kind of
		// image.
		encoders.add(0, new ImageEncoderSettings(this, compressor, null));
	}

	/**
	 * Adds the image (a BufferedImage, a JPEG ImageInputStream, or what an added compressor knows), compressed as asked.
	 *
	 * @return the image's resource name
	 * @throws PdfException when no compressor can compress the image that way
	 */
	public String add(Object image, PdfImageCompression compression) {
		return add(image, compression, null);
	}

	/**
	 * Adds the image with its samples in the colour space resource of that name.
	 */
	public String add(Object image, PdfImageCompression compression, String colorSpaceName) {
		if (image == null)
			throw new IllegalArgumentException("image");
		if (compression == null)
			throw new IllegalArgumentException("compression");
		// a compressor that keeps the image as it is (a JPEG passed through) is taken before one that codes it
		for (ImageHandlingSkill skill : new ImageHandlingSkill[] { ImageHandlingSkill.PERFECT, ImageHandlingSkill.INSPECTOR_LEVEL })
		for (ImageEncoderSettings encoder : encoders) {
			// A compressor must both know the image and offer the requested codec. Otherwise the
			// next compressor is tried.
			List<PdfImageCodec> codecs = encoder.getCompressor().canCompress(image, skill);
			if (codecs == null || !codecs.contains(compression.getCodec()))
				continue;
			PdfImageInformation info = encoder.getCompressor().getImageInformation(image, colorSpaceName);
			// Compression runs before info is checked. A null from either call skips this
			// compressor, and the second skill pass may ask it again.
			PdfCompressedImageStreamProvider data = encoder.getCompressor().compress(image, streamProvider, compression);
			if (info == null || data == null)
				continue;
			// The stored info carries the requested compression, which buildImage later turns into
			// the filter and decode parameters.
			info.setCompression(compression);
			return add(new PdfImageResource(info, data));
		}
		// Reached only when no compressor, at either skill level, gave both info and data.
		throw new PdfException("no compressor can write this image with " + compression.getCodec());
	}
}
