package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.Palette;

/**
 * The bilinear map of a palette image, with the palette whose colours are interpolated.
 */
public class BilinearMapColormapped extends ByteBilinearMap {
	/**
	 * Read by ColormappedBilinearResampler, which interpolates and matches colours in it.
	 */
	final Palette palette;

	public BilinearMapColormapped(int srcWidth, int srcHeight, int destWidth, int destHeight, Palette palette) {
		super(srcWidth, srcHeight, destWidth, destHeight, 1);
		this.palette = palette;
	}
}
