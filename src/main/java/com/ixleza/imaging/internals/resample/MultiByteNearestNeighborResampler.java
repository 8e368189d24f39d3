package com.ixleza.imaging.internals.resample;

/**
 * Resamples images of two-byte channels with a NearestNeighborMap.
 */
public class MultiByteNearestNeighborResampler extends PixelResampler {
	public MultiByteNearestNeighborResampler(NearestNeighborMap map) {
		// true: channels are two bytes, low byte first.
		super(map, true);
	}
}
