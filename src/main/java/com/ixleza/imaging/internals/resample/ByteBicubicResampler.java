package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of one-byte channels with a ByteBicubicMap.
 */
public class ByteBicubicResampler extends PixelResampler {
	public ByteBicubicResampler(ByteBicubicMap map) {
		// false: channels are read and written as single bytes.
		super(map, false);
	}
}
