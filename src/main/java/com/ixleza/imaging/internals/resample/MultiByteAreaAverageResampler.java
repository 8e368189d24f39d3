package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of two-byte channels with a MultiByteAreaAverageMap.
 */
public class MultiByteAreaAverageResampler extends PixelResampler {
	public MultiByteAreaAverageResampler(MultiByteAreaAverageMap map) {
		// true: channels are two bytes, low byte first.
		super(map, true);
	}
}
