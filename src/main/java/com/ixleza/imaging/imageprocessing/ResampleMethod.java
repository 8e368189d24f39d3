package com.ixleza.imaging.imageprocessing;

/**
 * How a resample computes destination pixels. The filter functions weigh the source pixels with the
 * kernel of their name (see ResampleFilterFactory); the others have their own resamplers.
 */
public enum ResampleMethod {
	/**
	 * Only the entries from BILINEAR_SIGNED on are marked as filter functions; DEFAULT and the
	 * five after it pass false.
	 */
	DEFAULT(false),
	NEAREST_NEIGHBOR(false),
	BILINEAR(false),
	BICUBIC(false),
	AREA_AVERAGE(false),
	ONE_BIT_SMOOTH(false),
	BILINEAR_SIGNED(true),
	TRAPEZOID(true),
	TRAPEZOID_SIGNED(true),
	IDEAL_TRAPEZOID(true),
	IDEAL_TRAPEZOID_SIGNED(true),
	SINC_FILTER(true),
	CARDINAL(true),
	MITCHELL_NETREVALLI(true),
	BELL_SHAPE(true),
	B_SPLINE(true),
	SEMICIRCLE(true),
	PARABOLIC(true),
	TABLE_FILTER(true);

	private final boolean filterFunction;

	ResampleMethod(boolean filterFunction) {
		this.filterFunction = filterFunction;
	}

	public boolean isFilterFunction() {
		return filterFunction;
	}
}
