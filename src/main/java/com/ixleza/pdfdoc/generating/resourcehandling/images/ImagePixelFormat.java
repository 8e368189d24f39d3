package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * The pixel layouts of the images a compressor reads.
 */
public enum ImagePixelFormat {
	/**
	 * Declaration order fixes ordinal(), so add new constants at the end rather than between
	 * existing ones.
	 */
	INDEX_1BPP, INDEX_4BPP, INDEX_8BPP,
	COM_BYTE_GRAY, COM_SHORT_GRAY, COM_BYTE_GRAY_ALPHA,
	COM_BYTE_BGR, COM_SHORT_BGR, COM_BYTE_BGRA, COM_SHORT_BGRA, COM_BYTE_CMYK,
	PACKED_RGB_8, PACKED_RGB_BYTE, PACKED_RGB_SHORT, PACKED_RGB_INT,
	PACKED_RGBA_8, PACKED_RGBA_BYTE, PACKED_RGBA_SHORT, PACKED_RGBA_INT,
	PACKED_CMYK_8
}
