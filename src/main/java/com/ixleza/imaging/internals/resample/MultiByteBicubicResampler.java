package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of two-byte channels with a MultiByteBicubicMap.
 */
public class MultiByteBicubicResampler extends PixelResampler {
	public MultiByteBicubicResampler(MultiByteBicubicMap map) {
		// true: channels are two bytes, low byte first.
		super(map, true);
	}
}
