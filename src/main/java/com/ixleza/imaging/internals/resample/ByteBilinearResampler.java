package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of one-byte channels with a ByteBilinearMap.
 */
public class ByteBilinearResampler extends PixelResampler {
	public ByteBilinearResampler(ByteBilinearMap map) {
		// false: channels are read and written as single bytes.
		super(map, false);
	}
}
