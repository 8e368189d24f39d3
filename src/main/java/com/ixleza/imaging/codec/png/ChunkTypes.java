package com.ixleza.imaging.codec.png;

/**
 * The chunk types the PNG specification defines.
 */
class ChunkTypes {
	private static final String[] STANDARD = { "IHDR", "PLTE", "IDAT", "IEND", "cHRM", "gAMA", "iCCP", "sBIT",
			"sRGB", "bKGD", "hIST", "tRNS", "pHYs", "sPLT", "tIME", "iTXt", "tEXt", "zTXt" };

	/**
	 * Compares by the four-letter name, so a type matches only with the exact letter case listed.
	 */
	static boolean isStandardChunkType(int chunkType) {
		String name = toString(chunkType);
		for (String standard : STANDARD)
			if (standard.equals(name))
				return true;
		return false;
	}

	/**
	 * The four letters of a chunk type.
	 */
	static String toString(int chunkType) {
		// The type is four bytes packed most significant first. For example, 0x49444154 gives
		// "IDAT".
		return new String(new char[] { (char) ((chunkType >> 24) & 0xFF), (char) ((chunkType >> 16) & 0xFF),
				(char) ((chunkType >> 8) & 0xFF), (char) (chunkType & 0xFF) });
	}
}
