package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of one-byte channels with a ByteAreaAverageMap.
 */
public class ByteAreaAverageResampler extends PixelResampler {
	public ByteAreaAverageResampler(ByteAreaAverageMap map) {
		// false: channels are read and written as single bytes.
		super(map, false);
	}
}
