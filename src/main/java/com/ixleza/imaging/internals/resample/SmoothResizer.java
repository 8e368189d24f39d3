package com.ixleza.imaging.internals.resample;

/**
 * Scales a 1-bit image to 8-bit gray smoothly: the set bits are weighed with a tent kernel that
 * spans two destination pixels (two source pixels when enlarging).
 */
public class SmoothResizer extends OneBitGrayResizer {
	/**
	 * The horizontal and vertical taps are built separately, so width and height may scale by
	 * different factors.
	 */
	public SmoothResizer(int srcWidth, int srcHeight, int destWidth, int destHeight, boolean whiteIsOne) {
		super(new ResampleMap(ResampleMap.Taps.filtered(srcWidth, destWidth, ResampleFilterFactory.BILINEAR, true),
				ResampleMap.Taps.filtered(srcHeight, destHeight, ResampleFilterFactory.BILINEAR, true)), whiteIsOne);
	}
}
