package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.PixelSource;

/**
 * Makes one destination row from a 1-bit source.
 */
public abstract class OneBitTransform {
	/**
	 * Fills dest with the width pixels of destination row y.
	 */
	abstract void transformRow(int y, int width, PixelSource src, byte[] dest);
}
