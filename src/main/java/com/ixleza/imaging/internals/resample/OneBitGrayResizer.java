package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.MathUtils;
import com.ixleza.imaging.internals.PixelSource;

/**
 * Scales a 1-bit image to 8-bit gray: each destination pixel is the share of set source pixels it
 * covers (area average), 255 for all set when whiteIsOne, 0 otherwise.
 */
public class OneBitGrayResizer {
	final ResampleMap map;
	private final boolean whiteIsOne;

	public OneBitGrayResizer(int srcWidth, int srcHeight, int destWidth, int destHeight, boolean whiteIsOne) {
		// Area taps. FilterResampler passes its own filtered map through the other constructor
		// instead.
		this(new ResampleMap(ResampleMap.Taps.area(srcWidth, destWidth), ResampleMap.Taps.area(srcHeight, destHeight)),
				whiteIsOne);
	}

	OneBitGrayResizer(ResampleMap map, boolean whiteIsOne) {
		this.map = map;
		this.whiteIsOne = whiteIsOne;
	}

	int gray(int x, int y, PixelSource src) {
		// Kept within 0..255 for kernels with negative lobes. Example: a share of 0.5 gives 128,
		// or 127 when whiteIsOne is false.
		int gray = MathUtils.clamp(0, 255, (int) Math.round(map.weighBits(x, y, src) * 255));
		return whiteIsOne ? gray : 255 - gray;
	}
}
