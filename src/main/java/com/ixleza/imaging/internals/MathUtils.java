/*
 * Clamps value into the closed range min to max, returning the nearer bound when it lies outside.
 */
package com.ixleza.imaging.internals;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class MathUtils {
	public static int clamp(int min, int max, int value) {
		return value < min ? min : value > max ? max : value;
	}
}
