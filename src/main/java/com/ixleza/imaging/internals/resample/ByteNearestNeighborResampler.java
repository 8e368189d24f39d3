package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of one-byte channels with a NearestNeighborMap.
 */
public class ByteNearestNeighborResampler extends PixelResampler {
	public ByteNearestNeighborResampler(NearestNeighborMap map) {
		// false: channels are read and written as single bytes.
		super(map, false);
	}
}
