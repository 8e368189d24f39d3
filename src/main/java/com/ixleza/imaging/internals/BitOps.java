package com.ixleza.imaging.internals;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class BitOps {
	/**
	 * Sets or clears bit x of a 1-bit row (the most significant bit of a byte is its first pixel).
	 */
	public static void setBitInRow(byte[] row, int x, boolean value) {
		// x >> 3 picks the byte and x & 7 the bit within it, counting from the high bit. For
		// example, x = 10 gives byte 1, mask 0x20.
		int mask = 0x80 >> (x & 7);
		row[x >> 3] = (byte) (value ? row[x >> 3] | mask : row[x >> 3] & ~mask);
	}
}
