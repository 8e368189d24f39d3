/*
 * Acts as one stage of a push-filter chain that turns raw pixel rows into JPEG data. onBegin makes
 * a fresh buffer, onPush appends each chunk to it, and onEnd checks the channel count and sample
 * total, builds an image, encodes it and pushes the bytes to the next stage. Width, height,
 * channel count and quality must be set before onEnd runs, because they are only read there.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes pixels for DCTDecode: it takes rows of gray (one channel), RGB (three channels) or CMYK (four channels)
 * samples, and writes the image as a baseline JPEG through javax.imageio when the data ends.
 */
@AtalaInternal
public class MLPushWriteStreamDCT extends PushFilter {
	/**
	 * Defaults to three channels per pixel (RGB).
	 */
	private int channelsPerPixel = 3;
	private int width;
	private int height;
	/**
	 * Defaults to 75, which onEnd passes to the writer as 0.75.
	 */
	private int quality = 75;
	/**
	 * Stays null until onBegin, so onBegin must run before any onPush.
	 */
	private ByteArrayOutputStream samples;

	public final void setChannelsPerPixel(int value) {
		channelsPerPixel = value;
	}

	public final void setWidth(int value) {
		width = value;
	}

	public final void setHeight(int value) {
		height = value;
	}

	/**
	 * The JPEG quality, 0 to 100.
	 */
	public final void setQuality(int value) {
		quality = value;
	}

	@Override
	protected int onPush(byte[] input, int start, int length) throws IOException {
		samples.write(input, start, length);
		// Returning the full length tells the chain that every byte was taken; nothing is encoded
		// until onEnd.
		return length;
	}

	@Override
	protected void onBegin() {
		samples = new ByteArrayOutputStream();
	}

	@Override
	protected long onEnd() {
		if (channelsPerPixel != 1 && channelsPerPixel != 3 && channelsPerPixel != 4)
			throw new PdfException("DCT encoding takes 1, 3 or 4 channels, not " + channelsPerPixel);
		byte[] data = samples.toByteArray();
		// Needs at least width × height × channels bytes; for example, a 4×2 RGB image needs 24.
		// Any bytes past that are ignored.
		if (data.length < width * height * channelsPerPixel)
			throw new PdfException("Too few samples for a " + width + "x" + height + " image");
		IIOImage coded;
		if (channelsPerPixel == 4)
			// CMYK samples are coded as they are: a raster of four bands, with no colour transform
			coded = new IIOImage(Raster.createInterleavedRaster(new DataBufferByte(data, data.length), width, height,
					width * 4, 4, new int[] { 0, 1, 2, 3 }, null), null, null);
		else {
			// One channel fills a TYPE_BYTE_GRAY image; three channels are packed into
			// TYPE_INT_RGB pixels.
			BufferedImage image = new BufferedImage(width, height,
					channelsPerPixel == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
			// i moves forward one pixel's worth of bytes each step. For example, with width 2 and
			// RGB, pixel (1,0) starts at 3 and row 1 starts at 6.
			for (int y = 0, i = 0; y < height; y++)
				for (int x = 0; x < width; x++, i += channelsPerPixel) {
					if (channelsPerPixel == 1)
						image.getRaster().setSample(x, y, 0, data[i] & 0xff);
					else
						image.setRGB(x, y, ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff));
				}
			coded = new IIOImage(image, null, null);
		}
		try {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			// Takes the first JPEG writer that ImageIO finds; Iterator.next throws
			// NoSuchElementException if there is none.
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Maps the 0–100 quality to the 0.0–1.0 range the writer expects; for example, 80
			// becomes 0.8.
			param.setCompressionQuality(quality / 100f);
			// try-with-resources closes the output stream before the finally block disposes of the
			// writer.
			try (ImageOutputStream ios = ImageIO.createImageOutputStream(jpeg)) {
				writer.setOutput(ios);
				writer.write(null, coded, param);
			}
			finally {
				writer.dispose();
			}
			// The whole JPEG is pushed on in one call, and its size is returned as this stage's
			// output length.
			getNext().push(jpeg.toByteArray());
			return jpeg.size();
		}
		catch (IOException e) {
			// Only the message of the IOException is kept in the PdfException.
			throw new PdfException(e.getMessage());
		}
	}

	@Override
	protected boolean onReset() {
		return true;
	}
}
