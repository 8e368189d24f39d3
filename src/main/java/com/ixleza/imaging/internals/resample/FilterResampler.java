package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.memory.PixelAccessor;

/**
 * Resamples with a filter kernel; on reduction the kernel is stretched over the source pixels each
 * destination pixel covers.
 */
public class FilterResampler extends PixelResampler {
	private final int destWidth;
	private final int destHeight;
	private final int pixelStep;
	private final int pitch;

	/**
	 * @param support the distance (in source pixels, before stretching) the kernel reaches
	 */
	public FilterResampler(int srcWidth, int srcHeight, int destWidth, int destHeight, int pixelStep, int pitch,
			ResampleFilter filter, double support) {
		// Widened: halving 200 to 100 with bilinear spreads each pixel over four source columns, a
		// width of 2.
		super(new ResampleMap(ResampleMap.Taps.filtered(srcWidth, destWidth, withSupport(filter, support), true),
				ResampleMap.Taps.filtered(srcHeight, destHeight, withSupport(filter, support), true)), false);
		this.destWidth = destWidth;
		this.destHeight = destHeight;
		this.pixelStep = pixelStep;
		this.pitch = pitch;
	}

	private static ResampleFilter withSupport(ResampleFilter filter, double support) {
		// The wrapper calls the old weight, which is still zero past the old support, so the
		// kernel reaches only the smaller of the two supports.
		return support == filter.getFilterConstant() ? filter : new ResampleFilter(support, filter::weight);
	}

	/**
	 * Resamples an image of one-byte channels.
	 */
	public void processImage(PixelAccessor dest, PixelSource source, ProgressEventHandler progress, Object sender) {
		GenericResampler.genericResample(destHeight, destWidth, this, source, dest, pixelStep, pitch, progress,
				sender);
	}

	/**
	 * Resamples a 1-bit image to 8-bit gray: the weighted share of set bits, white where whiteIsOne says.
	 */
	public void processImage1BitToGray(PixelAccessor dest, PixelSource source, boolean whiteIsOne,
			ProgressEventHandler progress, Object sender) {
		// Reuses the filtered map. Kernels with negative lobes can push the share outside 0..1,
		// and gray clamps it.
		ResampleRoutines.genericResample1Bit(destHeight, destWidth,
				new OneBitGrayTransform(new OneBitGrayResizer(map, whiteIsOne)), source, dest, progress, sender);
	}
}
