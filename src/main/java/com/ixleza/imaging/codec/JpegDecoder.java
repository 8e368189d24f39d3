/*
 * Walks JPEG marker segments for the resolution in a JFIF APP0 segment and the size and component
 * count in the first start-of-frame segment, stopping at the scan or end marker. Reading runs that
 * walk, rewinds, decodes with an ImageIO JPEG reader and sets the resolution found.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;

import java.awt.Dimension;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads JPEG (JFIF) images. Size, components and resolution come from the stream's markers; the
 * pixels are decoded by the Java runtime's JPEG codec.
 */
public class JpegDecoder extends ImageDecoder {
	static final int SOI = 0xD8;
	static final int EOI = 0xD9;
	static final int SOS = 0xDA;
	static final int APP0 = 0xE0;
	static final int APP14 = 0xEE;
	static final int COM = 0xFE;

	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException {
		// Checks the SOI marker and the next marker's 0xFF, consuming up to three bytes.
		return stream.read() == 0xFF && stream.read() == SOI && stream.read() == 0xFF;
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
		if (!isValidFormat(stream))
			throw new CodecException("not a JPEG stream");
		// Steps back onto that 0xFF so readMarker finds a whole marker.
		stream.seek(stream.getStreamPosition() - 1);
		Dpi resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
		for (int marker = readMarker(stream); marker != SOS && marker != EOI; marker = readMarker(stream)) {
			byte[] segment = readSegment(stream);
			// Byte 9 is the density unit, 0 none, 1 per inch, 2 per centimetre, and bytes 10 to 13
			// the densities; unit 0 keeps 96 dpi.
			if (marker == APP0 && isJfif(segment) && segment[9] != 0)
				resolution = new Dpi(short16(segment, 10), short16(segment, 12),
						segment[9] == 2 ? ResolutionUnit.PIXELS_PER_CENTIMETER : ResolutionUnit.DOTS_PER_INCH);
			// a start of frame marker, but not DHT, JPG or DAC
			if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
				// Frame layout: height at 3, width at 5, components at 7; one gives grayscale,
				// four CMYK, others BGR.
				int components = segment[7] & 0xFF;
				return new ImageInfo(new Dimension(short16(segment, 5), short16(segment, 3)),
						components == 1 ? PixelFormat.PIXEL_8BPP_GRAYSCALE
								: components == 4 ? PixelFormat.PIXEL_32BPP_CMYK : PixelFormat.PIXEL_24BPP_BGR,
						resolution);
			}
		}
		throw new CodecException("JPEG stream without a frame");
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		long start = stream.getStreamPosition();
		Dpi resolution = getImageInfo(stream).getResolution();
		// getImageInfo moved the stream past the frame, so it returns to where reading began.
		stream.seek(start);
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		try {
			// Seeks forward only and skips metadata; the resolution comes from the marker walk
			// instead.
			reader.setInput(stream, true, true);
			AtalaImage image = AtalaImage.fromBufferedImage(reader.read(0));
			image.setResolution(resolution);
			return image;
		} catch (IIOException e) {
			throw new CodecException(e.getMessage());
		} finally {
			reader.dispose();
		}
	}

	/**
	 * Reads the next marker, skipping fill bytes.
	 */
	static int readMarker(ImageInputStream stream) throws IOException {
		int b = stream.read();
		if (b != 0xFF)
			throw new CodecException("no JPEG marker at " + (stream.getStreamPosition() - 1));
		while (b == 0xFF)
			b = stream.read();
		if (b < 0)
			throw new CodecException("truncated JPEG stream");
		return b;
	}

	/**
	 * Reads the segment after a marker, with its two length bytes.
	 */
	static byte[] readSegment(ImageInputStream stream) throws IOException {
		// The length counts its own two bytes, kept at the front so offsets match the stored
		// segment.
		int length = stream.readUnsignedShort();
		byte[] segment = new byte[length];
		segment[0] = (byte) (length >> 8);
		segment[1] = (byte) length;
		stream.readFully(segment, 2, length - 2);
		return segment;
	}

	static boolean isJfif(byte[] segment) {
		// Fourteen bytes guarantee the unit and density offsets read by getImageInfo exist.
		return segment.length >= 14 && new String(segment, 2, 5, java.nio.charset.StandardCharsets.ISO_8859_1).equals("JFIF\0");
	}

	private static int short16(byte[] data, int offset) {
		return (data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF;
	}
}
