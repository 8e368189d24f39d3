package com.ixleza.imaging.internals.resample;

/**
 * How a 1-bit image is scaled to gray: by the general area average (OneBit), or, for exact reductions
 * of aligned rectangles, by counting the set bits of 2x2, 4x4, 8x8, 16x16 or 32x32 blocks.
 */
public enum ScaleToGrayTechnique {
	/**
	 * The fallback, used for any size, factor or alignment.
	 */
	OneBit,
	AveragePrepassX2,
	AveragePrepassX4,
	AveragePrepass8,
	AveragePrepass16,
	AveragePrepass32
}
