/*
 * Fills a destination row with one byte per pixel, holding the resizer's gray value.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.PixelSource;

/**
 * Writes 8-bit gray rows with a OneBitGrayResizer.
 */
public class OneBitGrayTransform extends OneBitTransform {
	final OneBitGrayResizer resizer;

	public OneBitGrayTransform(OneBitGrayResizer resizer) {
		this.resizer = resizer;
	}

	@Override
	void transformRow(int y, int width, PixelSource src, byte[] dest) {
		for (int x = 0; x < width; x++)
			put(dest, x, y, src);
	}

	/**
	 * Subclasses override this to change what is stored per pixel, for example a single bit, while
	 * transformRow keeps the column loop.
	 */
	void put(byte[] dest, int x, int y, PixelSource src) {
		dest[x] = (byte) resizer.gray(x, y, src);
	}
}
