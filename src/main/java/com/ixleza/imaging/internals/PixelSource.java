package com.ixleza.imaging.internals;

import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.products.AtalaInternal;

/**
 * Read access to the pixels of a rectangle of an image, from its top-left corner on: keeps a window
 * of the rows last read so that neighbouring rows are not copied again.
 */
@AtalaInternal
public class PixelSource {
	private final PixelAccessor accessor;
	private final int left;
	private final int top;
	private final int pixelStep;
	private final byte[][] rows;
	private final int[] rowNumbers;

	/**
	 * @param pixelStep bytes per pixel (1 for 1-bit images, whose pixels are addressed by bit)
	 * @param pitch channels per pixel; the resamplers are given it with each row
	 * @param rowsAtOnce how many rows the window keeps
	 */
	public PixelSource(PixelAccessor accessor, int left, int top, int pixelStep, int pitch, int rowsAtOnce) {
		this.accessor = accessor;
		this.left = left;
		this.top = top;
		this.pixelStep = pixelStep;
		// At least one slot, even when rowsAtOnce is 0 or less.
		this.rows = new byte[Math.max(1, rowsAtOnce)][];
		this.rowNumbers = new int[rows.length];
		// -1 marks a slot that was never filled.
		java.util.Arrays.fill(rowNumbers, -1);
	}

	/**
	 * Row y of the rectangle, the whole image row; the rectangle's pixel x starts at getOffset(x).
	 */
	public byte[] getRow(int y) {
		// Row y uses slot y % window size, so it evicts the row a window size away, and y must not
		// be negative. The returned buffer is shared and is refilled by later calls.
		int slot = y % rows.length;
		if (rowNumbers[slot] != y) {
			if (rows[slot] == null)
				rows[slot] = new byte[accessor.getRowStride()];
			accessor.getReadOnlyScanline(top + y, rows[slot]);
			rowNumbers[slot] = y;
		}
		return rows[slot];
	}

	public int getOffset(int x) {
		return (left + x) * pixelStep;
	}

	public int getPixel1Bit(int x, int y) {
		int bit = left + x;
		// Bits are most significant first: bit index 10 is byte 1, shifted right by 5.
		return (getRow(y)[bit >> 3] >> (7 - (bit & 7))) & 1;
	}
}
