/*
 * Packs alpha, red, green and blue into one int, alpha in the high byte; equality and hashing use
 * that int alone, so two colours are equal exactly when all four components match.
 */
package com.ixleza.imaging;

import java.io.Serializable;

/**
 * An ARGB colour with 8 bits per component.
 */
public class Color implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int argb;

	public Color(int r, int g, int b) {
		this(255, r, g, b);
	}

	public Color(int a, int r, int g, int b) {
		// Each component is masked to its low 8 bits first, so out-of-range input wraps: 300
		// becomes 44 and -1 becomes 255.
		argb = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	public static Color FromARGB(int argb) {
		return new Color(argb >>> 24, argb >> 16, argb >> 8, argb);
	}

	public static Color fromAwtColor(java.awt.Color color) {
		return FromARGB(color.getRGB());
	}

	public int getA() {
		// The unsigned shift keeps alpha in 0 to 255 without a mask, even when the packed int is
		// negative.
		return argb >>> 24;
	}

	public int getR() {
		return (argb >> 16) & 0xFF;
	}

	public int getG() {
		return (argb >> 8) & 0xFF;
	}

	public int getB() {
		return argb & 0xFF;
	}

	int toArgb() {
		return argb;
	}

	/**
	 * A colour with no value: all components, alpha included, are zero.
	 */
	public boolean isEmpty() {
		return argb == 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).argb == argb;
	}

	@Override
	public int hashCode() {
		return argb;
	}
}
