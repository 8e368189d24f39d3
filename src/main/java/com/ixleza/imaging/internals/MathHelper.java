package com.ixleza.imaging.internals;

/**
 * Number helpers missing from java.lang.Math.
 */
public final class MathHelper {
	private MathHelper() {
	}

	/**
	 * The whole part of a value: rounds towards zero.
	 */
	public static double trunc(double value) {
		// For example, -2.7 gives -2.0 and 2.7 gives 2.0, whereas Math.floor(-2.7) would give
		// -3.0.
		return value < 0 ? Math.ceil(value) : Math.floor(value);
	}

	public static float trunc(float value) {
		return (float) trunc((double) value);
	}
}
