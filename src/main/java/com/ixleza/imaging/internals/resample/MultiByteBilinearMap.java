package com.ixleza.imaging.internals.resample;

/**
 * The bilinear map for images of two-byte channels.
 */
public class MultiByteBilinearMap extends ByteBilinearMap {
	public MultiByteBilinearMap(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep) {
		// Same taps as for bytes; the resampler reads two bytes per channel.
		super(srcWidth, srcHeight, destWidth, destHeight, pixelStep);
	}
}
