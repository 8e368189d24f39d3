package com.ixleza.imaging.codec.png;

import java.util.zip.CRC32;

/**
 * The CRC of a PNG chunk, taken over its type and data.
 */
class Crc {
	static int getCrc(int chunkType, byte[] data) {
		CRC32 crc = new CRC32();
		// The type bytes are fed most significant first, and null data gives the crc of the type
		// alone.
		crc.update(new byte[] { (byte) (chunkType >> 24), (byte) (chunkType >> 16), (byte) (chunkType >> 8),
				(byte) chunkType });
		if (data != null)
			crc.update(data);
		// The unsigned 32-bit value is cast to int, so it can be negative, just like a crc read
		// with readInt.
		return (int) crc.getValue();
	}
}
