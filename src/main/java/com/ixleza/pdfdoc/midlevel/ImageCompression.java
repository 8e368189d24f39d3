package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * How the samples of an image XObject are compressed.
 */
@AtalaInternal
public enum ImageCompression {
	/**
	 * NONE stands for samples that go through no compression.
	 */
	NONE,
	CCITT_GROUP_4,
	DCT,
	FLATE,
	JBIG2,
	JPX,
	LZW,
	RUN_LENGTH
}
