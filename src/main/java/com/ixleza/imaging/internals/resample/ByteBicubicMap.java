package com.ixleza.imaging.internals.resample;

/**
 * Maps each destination pixel to the 4x4 source pixels around its centre, weighed by the cubic
 * convolution kernel (a = -0.5).
 */
public class ByteBicubicMap extends ResampleMap {
	public ByteBicubicMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep) {
		// Not widened, so a reduction ignores source pixels more than two away from each centre.
		super(Taps.filtered(srcWidth, destWidth, ResampleFilterFactory.BICUBIC, false),
				Taps.filtered(srcHeight, destHeight, ResampleFilterFactory.BICUBIC, false));
	}
}
