package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.tiff.TiffFile;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the pages of TIFF images. The page count comes from the tiff package's reader of the file
 * structure, which also checks the chain of directories before a page is read; the pixels of a page
 * are decoded by the Java runtime's TIFF plug-in.
 */
public class TiffDecoder extends MultiFramedImageDecoder {
	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException {
		byte[] header = new byte[4];
		// A stream shorter than four bytes cannot hold a TIFF header.
		if (stream.read(header) != header.length)
			return false;
		// Byte order mark II (little-endian, 42 as 2A 00) or MM (big-endian, 00 2A).
		return header[0] == 'I' && header[1] == 'I' && header[2] == 42 && header[3] == 0
				|| header[0] == 'M' && header[1] == 'M' && header[2] == 0 && header[3] == 42;
	}

	@Override
	public int getFrameCount(ImageInputStream stream) throws IOException {
		// Rewound because the page count is read from the header at offset 0, wherever an earlier
		// call left the stream.
		stream.seek(0);
		return TiffFile.getPageCount(stream);
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
		return getImageInfo(stream, 0);
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException {
		ImageReader reader = reader(stream, frame);
		try {
			return new ImageInfo(new Dimension(reader.getWidth(frame), reader.getHeight(frame)),
					pixelFormat(reader.getRawImageType(frame)), resolution(reader.getImageMetadata(frame)));
		} catch (IIOException e) {
			throw new CodecException(e.getMessage());
		} finally {
			// Disposed on every path; disposing releases the plug-in's state but does not close
			// the caller's stream.
			reader.dispose();
		}
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		return read(stream, 0, progress);
	}

	@Override
	public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
		ImageReader reader = reader(stream, frame);
		try {
			AtalaImage image = AtalaImage.fromBufferedImage(reader.read(frame));
			image.setResolution(resolution(reader.getImageMetadata(frame)));
			return image;
		} catch (IIOException e) {
			throw new CodecException(e.getMessage());
		} finally {
			reader.dispose();
		}
	}

	/**
	 * A reader of the runtime's plug-in on a stream whose chain of directories holds the frame.
	 */
	private static ImageReader reader(ImageInputStream stream, int frame) throws IOException {
		stream.seek(0);
		int pages = TiffFile.getPageCount(stream);
		// A frame outside the chain fails here, before the plug-in sees the stream; a file with no
		// pages rejects every frame.
		if (frame < 0 || frame >= pages)
			throw new CodecException("page " + frame + " of " + pages);
		// Counting pages moves the stream, so it is rewound again for the plug-in to find the
		// header.
		stream.seek(0);
		// next() throws NoSuchElementException if no TIFF reader is registered.
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		// Not seek-forward-only, so any page can be read; metadata is kept because the resolution
		// comes from it.
		reader.setInput(stream, false, false);
		return reader;
	}

	/**
	 * The pixel format AtalaImage.fromBufferedImage gives the images of a type.
	 */
	static PixelFormat pixelFormat(ImageTypeSpecifier type) {
		ColorModel model = type.getColorModel();
		if (model instanceof IndexColorModel) {
			// Palettes of 2 to 4 bits map to 4bpp, 5 to 8 bits to 8bpp.
			int bits = model.getPixelSize();
			return bits == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
					: bits <= 4 ? PixelFormat.PIXEL_4BPP_INDEXED : PixelFormat.PIXEL_8BPP_INDEXED;
		}
		// Gray with alpha is not matched here and ends up as 32bpp BGRA.
		if (model.getColorSpace().getType() == ColorSpace.TYPE_GRAY && !model.hasAlpha())
			return model.getComponentSize(0) > 8 ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE;
		return model.hasAlpha() ? PixelFormat.PIXEL_32BPP_BGRA : PixelFormat.PIXEL_24BPP_BGR;
	}

	/**
	 * The resolution in the standard metadata of an image (its pixel size in millimetres), or 96 dpi.
	 */
	static Dpi resolution(IIOMetadata metadata) {
		Element root = (Element) metadata.getAsTree("javax_imageio_1.0");
		NodeList x = root.getElementsByTagName("HorizontalPixelSize");
		NodeList y = root.getElementsByTagName("VerticalPixelSize");
		// Both axes fall back together if either size is missing.
		if (x.getLength() == 0 || y.getLength() == 0)
			return new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
		// Millimetres per pixel to dpi, rounded to one decimal: 0.254 mm gives 254 / 0.254 = 1000,
		// so 100.0 dpi.
		return new Dpi(Math.round(254 / Double.parseDouble(((Element) x.item(0)).getAttribute("value"))) / 10.0,
				Math.round(254 / Double.parseDouble(((Element) y.item(0)).getAttribute("value"))) / 10.0,
				ResolutionUnit.DOTS_PER_INCH);
	}
}
