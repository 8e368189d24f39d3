package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.memory.PixelAccessor;

import java.io.InputStream;

/**
 * The samples of an image as a PDF image XObject holds them: rows from the top, each row whole bytes,
 * colour components in RGB (or CMYK) order, 16-bit samples high byte first, palette indexes as they are.
 */
public class ImageDataStream extends InputStream {
	private final AtalaImage image;
	private final PixelAccessor pixels;
	private final byte[] row;
	private int y = 0;
	private int position;

	public ImageDataStream(AtalaImage image) {
		this.image = image;
		this.pixels = image.getPixelMemory().acquirePixelAccessor();
		// The row is rounded up to whole bytes: a 10-pixel, 1-bit row gives (10 * 1 + 7) / 8 = 2
		// bytes.
		this.row = new byte[(image.getWidth() * image.getColorDepth() + 7) / 8];
		// Starting at the end of an empty row makes the first read load row 0.
		this.position = row.length;
	}

	private boolean nextRow() {
		if (y >= image.getHeight())
			return false;
		byte[] source = pixels.getReadOnlyScanline(y++);
		PixelFormat format = image.getPixelFormat();
		for (int i = 0; i < row.length; i++) {
			if (format == PixelFormat.PIXEL_24BPP_BGR)
				row[i] = source[i - i % 3 + 2 - i % 3];
			else if (format == PixelFormat.PIXEL_16BPP_GRAYSCALE)
				row[i] = source[i ^ 1];
			else
				row[i] = source[i];
		}
		position = 0;
		return true;
	}

	@Override
	public int read() {
		if (position == row.length && !nextRow())
			return -1;
		return row[position++] & 0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		if (length == 0)
			return 0;
		if (position == row.length && !nextRow())
			return -1;
		int n = Math.min(length, row.length - position);
		System.arraycopy(row, position, buffer, offset, n);
		position += n;
		return n;
	}

	@Override
	public void close() {
		pixels.release();
	}
}
