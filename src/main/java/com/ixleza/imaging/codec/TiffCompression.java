/*
 * TIFF output compression: none (DEFAULT), Deflate, or CCITT Group 4.
 */
package com.ixleza.imaging.codec;

public enum TiffCompression {
	DEFAULT,
	DEFLATE,
	GROUP_4_FAX_ENCODING
}
