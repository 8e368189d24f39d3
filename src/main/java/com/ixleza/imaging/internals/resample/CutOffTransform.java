/*
 * Writes one bit per destination pixel, set when the CutOffResizer's weighted share of set source
 * bits is above its cut-off.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.BitOps;
import com.ixleza.imaging.internals.PixelSource;

/**
 * Writes 1-bit rows with a CutOffResizer.
 */
public class CutOffTransform extends OneBitGrayTransform {
	public CutOffTransform(CutOffResizer resizer) {
		super(resizer);
	}

	@Override
	void put(byte[] dest, int x, int y, PixelSource src) {
		// The cast holds because the only constructor takes a CutOffResizer.
		BitOps.setBitInRow(dest, x, ((CutOffResizer) resizer).isSet(x, y, src));
	}
}
