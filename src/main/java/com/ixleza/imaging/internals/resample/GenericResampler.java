/*
 * Drives a PixelResampler over every destination row in order. It takes each next scanline from
 * the accessor and releases it once after the last row.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.internals.ProgressUtils;
import com.ixleza.imaging.memory.PixelAccessor;

public class GenericResampler {
	/**
	 * Writes the destination's rows from top to bottom with the resampler.
	 */
	public static void genericResample(int destHeight, int destWidth, PixelResampler resampler,
			PixelSource source, PixelAccessor dest, int pixelStep, int pitch, ProgressEventHandler progress,
			Object sender) {
		for (int y = 0; y < destHeight; y++) {
			if (ProgressUtils.makeProgress(progress, sender, y, destHeight))
				return;
			// y selects the map's row taps, so it has to advance from 0 in step with the scanlines
			// acquired.
			resampler.resampleRow(y, destWidth, source, dest.acquireNextScanline(), pixelStep, pitch);
		}
		dest.releaseScanline();
	}
}
