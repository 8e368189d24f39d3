package com.ixleza.imaging.internals.resample;

import java.util.function.DoubleUnaryOperator;

/**
 * A resampling kernel: its weight at a distance from the destination pixel's centre (in source pixels),
 * zero from its support on.
 */
public class ResampleFilter {
	private final double support;
	private final DoubleUnaryOperator kernel;

	ResampleFilter(double support, DoubleUnaryOperator kernel) {
		this.support = support;
		this.kernel = kernel;
	}

	/**
	 * The support: the distance from which the kernel is zero.
	 */
	public double getFilterConstant() {
		return support;
	}

	double weight(double t) {
		t = Math.abs(t);
		// Symmetric, and zero at the support itself, not only past it.
		return t < support ? kernel.applyAsDouble(t) : 0;
	}

	/**
	 * The signed form: the kernel less half of itself stretched to twice the width, which gives it
	 * negative side lobes (a sharpening difference of the two).
	 */
	ResampleFilter signed() {
		// The support doubles because weight(t / 2) reaches twice as far. Bilinear gives 1 at 0,
		// 0.375 at 0.5 and -0.25 at 1.
		return new ResampleFilter(2 * support, t -> 1.5 * weight(t) - 0.5 * weight(t / 2));
	}
}
