package com.ixleza.imaging.internals.resample;

/**
 * The bicubic map for images of two-byte channels.
 */
public class MultiByteBicubicMap extends ByteBicubicMap {
	public MultiByteBicubicMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep) {
		// Same taps as for bytes; the resampler reads two bytes per channel.
		super(srcWidth, srcHeight, destWidth, destHeight, pixelStep);
	}
}
