package com.ixleza.imaging.internals.resample;

/**
 * The area-average map for images of two-byte channels.
 */
public class MultiByteAreaAverageMap extends ByteAreaAverageMap {
	public MultiByteAreaAverageMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep, int pitch) {
		// Same taps as for bytes; the resampler reads two bytes per channel.
		super(srcWidth, srcHeight, destWidth, destHeight, pixelStep, pitch);
	}
}
