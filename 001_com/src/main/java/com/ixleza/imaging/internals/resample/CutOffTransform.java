package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.BitOps;
import com.ixleza.imaging.internals.PixelSource;

/**
 * Writes 1-bit rows with a CutOffResizer.
 */
public class CutOffTransform extends OneBitTransform {
	private final CutOffResizer resizer;

	public CutOffTransform(CutOffResizer resizer) {
		this.resizer = resizer;
	}

	@Override
	void transformRow(int y, int width, PixelSource src, byte[] dest) {
		for (int x = 0; x < width; x++)
			BitOps.setBitInRow(dest, x, resizer.isSet(x, y, src));
	}
}
