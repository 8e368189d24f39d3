package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.PixelSource;

/**
 * Resamples a 1-bit image to 1 bit by area average: a destination pixel is set when more than cutOff
 * percent of the source area it covers is set.
 */
public class CutOffResizer extends OneBitGrayResizer {
	private final int cutOff;

	public CutOffResizer(int srcWidth, int srcHeight, int destWidth, int destHeight, int cutOff) {
		super(srcWidth, srcHeight, destWidth, destHeight, true);
		this.cutOff = cutOff;
	}

	boolean isSet(int x, int y, PixelSource src) {
		// The epsilon keeps a share that lands on cutOff through rounding unset: with cutOff 50,
		// exactly half covered stays 0.
		return map.weighBits(x, y, src) * 100 > cutOff + 1e-9;
	}
}
