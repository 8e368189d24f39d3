package com.ixleza.imaging.internals.resample;

/**
 * Maps each destination pixel to the source pixel under its centre.
 */
public class NearestNeighborMap extends ResampleMap {
	public NearestNeighborMap(int srcWidth, int srcHeight, int destWidth, int destHeight) {
		// One tap of weight 1 per destination pixel on each axis.
		super(Taps.nearest(srcWidth, destWidth), Taps.nearest(srcHeight, destHeight));
	}
}
