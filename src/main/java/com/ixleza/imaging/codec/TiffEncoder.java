package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.EnumSet;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes AtalaImages as TIFF pages, uncompressed (DEFAULT), Deflate-compressed or, for 1-bit images,
 * in CCITT Group 4. A stream that already holds a TIFF gets the image as a page appended to it (an
 * encoder that is to append to a stream does not flush it on save, see setFlushStreamOnSave). The
 * pixels are coded by the Java runtime's TIFF plug-in.
 */
public class TiffEncoder extends ImageEncoder {
	private static final EnumSet<PixelFormat> SUPPORTED = EnumSet.of(PixelFormat.PIXEL_1BPP_INDEXED,
			PixelFormat.PIXEL_4BPP_INDEXED, PixelFormat.PIXEL_8BPP_INDEXED, PixelFormat.PIXEL_8BPP_GRAYSCALE,
			PixelFormat.PIXEL_16BPP_GRAYSCALE, PixelFormat.PIXEL_24BPP_BGR, PixelFormat.PIXEL_32BPP_BGR,
			PixelFormat.PIXEL_32BPP_BGRA);

	private TiffCompression compression;

	public TiffEncoder() {
		this(TiffCompression.DEFAULT);
	}

	public TiffEncoder(TiffCompression compression) {
		this.compression = compression;
	}

	public void setCompression(TiffCompression compression) {
		this.compression = compression;
	}

	/**
	 * Group 4 codes 1-bit images only; the other compressions take any format but CMYK, 16-bit gray with
	 * alpha and the 48- and 64-bit ones.
	 */
	@Override
	public boolean isPixelFormatSupported(PixelFormat pixelFormat) {
		if (compression == TiffCompression.GROUP_4_FAX_ENCODING)
			return pixelFormat == PixelFormat.PIXEL_1BPP_INDEXED;
		return SUPPORTED.contains(pixelFormat);
	}

	@Override
	public void save(ImageOutputStream stream, AtalaImage image, ProgressEventHandler progress) throws IOException {
		// Checked before anything is written, so a refused format leaves the stream untouched.
		if (!isPixelFormatSupported(image.getPixelFormat()))
			throw new CodecException(image.getPixelFormat() + " with " + compression);
		BufferedImage pixels = image.toBufferedImage();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try {
			ImageWriteParam param = writer.getDefaultWriteParam();
			if (compression == TiffCompression.DEFAULT) {
				// Disabled compression writes the strips uncompressed.
				param.setCompressionMode(ImageWriteParam.MODE_DISABLED);
			} else {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// Any compression reaching this branch other than DEFLATE is Group 4, which the
				// plug-in calls CCITT T.6.
				param.setCompressionType(compression == TiffCompression.DEFLATE ? "Deflate" : "CCITT T.6");
			}
			// Defaults come from the image's own type and the chosen compression, so only the
			// pixel size below is overridden.
			IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(pixels), param);
			// Millimetres per unit: 10 per centimetre, otherwise 25.4 per inch; 300 dpi gives 25.4
			// / 300 = 0.0847 mm per pixel.
			double millimetres = image.getResolution().getUnits() == ResolutionUnit.PIXELS_PER_CENTIMETER ? 10 : 25.4;
			IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
			dimension.appendChild(pixelSize("HorizontalPixelSize", millimetres / image.getResolution().getX()));
			dimension.appendChild(pixelSize("VerticalPixelSize", millimetres / image.getResolution().getY()));
			IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
			root.appendChild(dimension);
			// Merging keeps every default node the Dimension node does not replace.
			metadata.mergeTree("javax_imageio_1.0", root);
			boolean append = holdsTiff(stream);
			if (append)
				stream.seek(0); // where the writer finds the header
			writer.setOutput(stream);
			if (append)
				writer.writeInsert(-1, new IIOImage(pixels, null, metadata), param);
			else
				writer.write(null, new IIOImage(pixels, null, metadata), param);
		} finally {
			writer.dispose();
		}
		// Flushed only after the writer is disposed, so all of the page is in the stream first.
		if (getFlushStreamOnSave())
			stream.flush();
	}

	private static IIOMetadataNode pixelSize(String name, double millimetres) {
		IIOMetadataNode node = new IIOMetadataNode(name);
		node.setAttribute("value", Double.toString(millimetres));
		return node;
	}

	/**
	 * Whether the stream already starts with a TIFF header (which it can only tell while nothing of it
	 * has been flushed).
	 */
	private static boolean holdsTiff(ImageOutputStream stream) throws IOException {
		// Bytes before the flushed position can no longer be sought to, so such a stream is
		// written as a new file.
		if (stream.length() == 0 || stream.getFlushedPosition() > 0)
			return false;
		long position = stream.getStreamPosition();
		stream.seek(0);
		boolean tiff = new TiffDecoder().isValidFormat(stream);
		// The position is restored, so a stream that holds no TIFF is written from where the
		// caller left it.
		stream.seek(position);
		return tiff;
	}
}
