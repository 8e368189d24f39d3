package com.ixleza.imaging.internals.resample;

/**
 * Maps each destination pixel to the 2x2 source pixels around its centre, weighed linearly by distance
 * (pixelStep, the bytes per pixel, is given to the resampler with each row).
 */
public class ByteBilinearMap extends ResampleMap {
	public ByteBilinearMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep) {
		// Not widened, so a reduction weighs only the source pixels within one of each destination
		// centre.
		super(Taps.filtered(srcWidth, destWidth, ResampleFilterFactory.BILINEAR, false),
				Taps.filtered(srcHeight, destHeight, ResampleFilterFactory.BILINEAR, false));
	}
}
