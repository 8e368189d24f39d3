package com.ixleza.imaging.internals.resample;

/**
 * Maps each destination pixel to the source pixels it covers, weighed by the area covered.
 */
public class ByteAreaAverageMap extends ResampleMap {
	public ByteAreaAverageMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep, int pitch) {
		// The taps depend on the sizes only; channel layout is left to the resampler.
		super(Taps.area(srcWidth, destWidth), Taps.area(srcHeight, destHeight));
	}
}
