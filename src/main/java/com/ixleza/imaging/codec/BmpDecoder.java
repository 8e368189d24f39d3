/*
 * Reads the bitmap header through a lower-level BMP decoder to set up the image's size, format,
 * palette and resolution, then decodes while a RowCopier writes each delivered row into the image
 * through one PixelAccessor.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.bmp.BmpHeader;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads Windows bitmaps (uncompressed, RLE8 and RLE4) through the bmp package's decoder.
 */
public class BmpDecoder extends ImageDecoder {
	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException {
		// Consumes one byte, or two when the first is 'B', so the position has moved after the
		// check.
		return stream.read() == 'B' && stream.read() == 'M';
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
		BmpHeader header = new com.ixleza.imaging.codec.bmp.BmpDecoder(stream).getHeader();
		return new ImageInfo(new Dimension(header.getWidth(), Math.abs(header.getHeight())),
				header.convertToPixelFormat(), resolution(header));
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
		com.ixleza.imaging.codec.bmp.BmpDecoder decoder = new com.ixleza.imaging.codec.bmp.BmpDecoder(stream);
		BmpHeader header = decoder.getHeader();
		// A negative BMP height marks top-down rows; the image takes the absolute row count.
		AtalaImage image = new AtalaImage(header.getWidth(), Math.abs(header.getHeight()), header.convertToPixelFormat());
		image.setResolution(resolution(header));
		byte[] paletteData = header.getPaletteData();
		if (paletteData != null && image.getPalette() != null) {
			// Entries are four bytes, blue, green, red, reserved, and the reserved byte becomes
			// alpha; Palette rejects a count of zero or over 256.
			Palette palette = new Palette(paletteData.length / 4);
			for (int i = 0; i < palette.getColors(); i++)
				palette.setEntry(i, new Color(paletteData[4 * i + 3], paletteData[4 * i + 2], paletteData[4 * i + 1],
						paletteData[4 * i]));
			image.setPalette(palette);
		}
		// One accessor serves every row and is released once decodeImage returns.
		PixelAccessor accessor = image.getPixelMemory().acquirePixelAccessor();
		decoder.addScanlineReadListener(new RowCopier(accessor, header.getBitDepth(), image.getPixelFormat()));
		decoder.decodeImage();
		accessor.release();
		return image;
	}

	/**
	 * The resolution of a header, whose values are pixels per metre.
	 */
	private static Dpi resolution(BmpHeader header) {
		// Zero or negative densities fall back to 96 dots per inch.
		if (header.getXResolution() <= 0 || header.getYResolution() <= 0)
			return new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
		// Dividing by 100 turns pixels per metre into pixels per centimetre: 3780 gives 37.8.
		return new Dpi(header.getXResolution() / 100.0, header.getYResolution() / 100.0,
				ResolutionUnit.PIXELS_PER_CENTIMETER);
	}

	/**
	 * Puts each decoded bitmap row into the image; 16-bit (5-5-5) rows are widened to 24-bit BGR.
	 */
	static class RowCopier implements ScanlineListener {
		private final PixelAccessor accessor;
		private final int bitDepth;
		private final PixelFormat pixelFormat;

		RowCopier(PixelAccessor accessor, int bitDepth, PixelFormat pixelFormat) {
			this.accessor = accessor;
			this.bitDepth = bitDepth;
			this.pixelFormat = pixelFormat;
		}

		@Override
		public void scanlineEventOccurred(ScanlineEvent event) {
			byte[] row = accessor.acquireScanline(event.getY());
			byte[] data = event.getData();
			if (bitDepth == 16 && pixelFormat == PixelFormat.PIXEL_24BPP_BGR) {
				// Stops when either buffer runs out, leaving any remaining image bytes unchanged.
				for (int x = 0; 3 * x + 2 < row.length && 2 * x + 1 < data.length; x++) {
					int v = (data[2 * x] & 0xFF) | (data[2 * x + 1] & 0xFF) << 8;
					// Scales each 5-bit field to 8 bits, 31 to 255 and 16 to 131; the low field is
					// blue.
					row[3 * x] = (byte) ((v & 0x1F) * 255 / 31);
					row[3 * x + 1] = (byte) (((v >> 5) & 0x1F) * 255 / 31);
					row[3 * x + 2] = (byte) (((v >> 10) & 0x1F) * 255 / 31);
				}
			} else {
				// Other depths copy byte for byte, up to the shorter buffer's length.
				System.arraycopy(data, 0, row, 0, Math.min(data.length, row.length));
			}
			accessor.releaseScanline();
		}
	}
}
