package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of two-byte channels with a MultiByteBilinearMap.
 */
public class MultiByteBilinearResampler extends PixelResampler {
	public MultiByteBilinearResampler(MultiByteBilinearMap map) {
		// true: channels are two bytes, low byte first.
		super(map, true);
	}
}
