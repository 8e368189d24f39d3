/*
 * Reverses PNG or TIFF predictor filtering one row at a time. fromParms reads the decode
 * parameters and builds the stage. read() hands out the bytes of the current row and calls
 * nextRow() to refill it when it runs out. The two row buffers are swapped on each refill, so the
 * previous row stays available for the Up, Average and Paeth filters.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Undoes a PNG (Predictor 10 to 15) or TIFF (Predictor 2, 8-bit) predictor on decoded data, row by row.
 */
@AtalaInternal
public class DecodeStream {
	private ByteSource source;
	private boolean png;
	private int bytesPerPixel;
	private byte[] previous;
	private byte[] row;
	private int position;

	private DecodeStream(ByteSource source, boolean png, int bytesPerPixel, int rowLength) {
		this.source = source;
		this.png = png;
		this.bytesPerPixel = bytesPerPixel;
		this.previous = new byte[rowLength];
		this.row = new byte[rowLength];
		// Starting the position at the end of the row makes the first read() load a row.
		this.position = rowLength;
	}

	private static int intParm(PdfDictionary2 parms, String key, int fallback) {
		Object value = parms.getExtraEntries().get(key);
		return (value instanceof Number) ? ((Number) value).intValue() : fallback;
	}

	/**
	 * Returns the predictor stage the decode parameters ask for, or null if they ask for none.
	 */
	public static DecodeStream fromParms(ByteSource source, PdfDictionary2 parms) {
		if (parms == null)
			return null;
		int predictor = intParm(parms, "Predictor", 1);
		if (predictor < 2)
			return null;
		int colors = intParm(parms, "Colors", 1);
		int bits = intParm(parms, "BitsPerComponent", 8);
		int columns = intParm(parms, "Columns", 1);
		// Row length in bytes, rounded up: 3 colours, 8 bits and 5 columns give (120 + 7) / 8 =
		// 15.
		int rowLength = (colors * bits * columns + 7) / 8;
		return new DecodeStream(source, predictor >= 10, Math.max(1, colors * bits / 8), rowLength);
	}

	public int read() throws IOException {
		if (position == row.length && !nextRow())
			return -1;
		return row[position++] & 0xff;
	}

	private boolean nextRow() throws IOException {
		int type = 0;
		if (png) {
			type = source.read();
			if (type < 0)
				return false;
		}
		byte[] tmp = previous;
		previous = row;
		row = tmp;
		for (int i = 0; i < row.length; i++) {
			int c = source.read();
			if (c < 0) {
				// End of input before a row starts ends the stream; a row that is only partly read
				// is padded with zeros.
				if (i == 0)
					return false;
				c = 0;
			}
			row[i] = (byte) c;
		}
		for (int i = 0; i < row.length; i++) {
			int left = (i >= bytesPerPixel) ? row[i - bytesPerPixel] & 0xff : 0;
			int up = previous[i] & 0xff;
			int upLeft = (i >= bytesPerPixel) ? previous[i - bytesPerPixel] & 0xff : 0;
			int value = row[i] & 0xff;
			if (!png)
				value += left;
			else if (type == 1)
				value += left;
			else if (type == 2)
				value += up;
			else if (type == 3)
				value += (left + up) / 2;
			else if (type == 4) {
				int p = left + up - upLeft;
				int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
				// Paeth picks whichever of left, up and upper-left is nearest to left + up -
				// upLeft, with ties going first to left, then to up.
				value += (pa <= pb && pa <= pc) ? left : (pb <= pc ? up : upLeft);
			}
			// Casting back to byte keeps the sum modulo 256.
			row[i] = (byte) value;
		}
		position = 0;
		return true;
	}
}
