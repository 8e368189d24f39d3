package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.imageprocessing.ResampleMethod;

/**
 * The kernels of the resample methods.
 */
public class ResampleFilterFactory {
	static final ResampleFilter BILINEAR = new ResampleFilter(1, t -> 1 - t);
	static final ResampleFilter BICUBIC = cubic(-0.5);
	private static final ResampleFilter TRAPEZOID = new ResampleFilter(1, t -> t <= 0.5 ? 1 : 2 * (1 - t));
	/** The overlap of a source pixel with a half-pixel-wide sampling box: flat to 0.25, zero at 0.75. */
	private static final ResampleFilter IDEAL_TRAPEZOID = new ResampleFilter(0.75, t -> t <= 0.25 ? 1 : 2 * (0.75 - t));
	/**
	 * 97 entries cover t from 0 to 1.5 in 1/64 steps. Since t stays below 1.5, index i + 1 is at
	 * most 96.
	 */
	private static final double[] GAUSSIAN_TABLE = new double[97];

	static {
		for (int i = 0; i < GAUSSIAN_TABLE.length; i++)
			GAUSSIAN_TABLE[i] = Math.exp(-2 * Math.pow(i / 64.0, 2));
	}

	/**
	 * The cubic convolution kernel with parameter a (Keys).
	 */
	private static ResampleFilter cubic(double a) {
		// Value 1 at 0, and zero at 1 and 2. With a = -0.5 the value at 1.5 is -0.0625, so results
		// can overshoot.
		return new ResampleFilter(2, t -> t < 1 ? (a + 2) * t * t * t - (a + 3) * t * t + 1
				: a * t * t * t - 5 * a * t * t + 8 * a * t - 4 * a);
	}

	/**
	 * The Mitchell-Netravali family of cubics with parameters b and c.
	 */
	private static ResampleFilter mitchell(double b, double c) {
		return new ResampleFilter(2, t -> (t < 1
				? (12 - 9 * b - 6 * c) * t * t * t + (-18 + 12 * b + 6 * c) * t * t + (6 - 2 * b)
				: (-b - 6 * c) * t * t * t + (6 * b + 30 * c) * t * t + (-12 * b - 48 * c) * t + (8 * b + 24 * c)) / 6);
	}

	private static double sinc(double t) {
		return t == 0 ? 1 : Math.sin(Math.PI * t) / (Math.PI * t);
	}

	public static ResampleFilter getFilter(ResampleMethod method) {
		switch (method) {
		case BILINEAR:
			// The shared instances are immutable; signed and other kernels are built on each call.
			return BILINEAR;
		case BILINEAR_SIGNED:
			return BILINEAR.signed();
		case BICUBIC:
		case CARDINAL:
			return BICUBIC;
		case TRAPEZOID:
			return TRAPEZOID;
		case TRAPEZOID_SIGNED:
			return TRAPEZOID.signed();
		case IDEAL_TRAPEZOID:
			return IDEAL_TRAPEZOID;
		case IDEAL_TRAPEZOID_SIGNED:
			return IDEAL_TRAPEZOID.signed();
		case SINC_FILTER:
			// sinc windowed by the central lobe of a three times wider sinc (Lanczos)
			return new ResampleFilter(3, t -> sinc(t) * sinc(t / 3));
		case MITCHELL_NETREVALLI:
			// b = c = 1/3, giving about 0.889 at the centre.
			return mitchell(1 / 3.0, 1 / 3.0);
		case B_SPLINE:
			// Cubic B-spline: 2/3 at the centre and 1/6 at 1, never negative, so it smooths.
			return mitchell(1, 0);
		case BELL_SHAPE:
			// The quadratic pieces meet at 0.5 with value 0.5.
			return new ResampleFilter(1.5, t -> t < 0.5 ? 0.75 - t * t : 0.5 * (t - 1.5) * (t - 1.5));
		case SEMICIRCLE:
			return new ResampleFilter(1, t -> Math.sqrt(1 - t * t));
		case PARABOLIC:
			return new ResampleFilter(1, t -> 1 - t * t);
		case TABLE_FILTER:
			// a Gaussian (sigma 0.5) read from a table of 64 steps per pixel, linearly interpolated
			return new ResampleFilter(1.5, t -> {
				double at = t * 64;
				int i = (int) at;
				return GAUSSIAN_TABLE[i] + (at - i) * (GAUSSIAN_TABLE[i + 1] - GAUSSIAN_TABLE[i]);
			});
		default:
			throw new IllegalArgumentException(method + " is not a filter function");
		}
	}
}
