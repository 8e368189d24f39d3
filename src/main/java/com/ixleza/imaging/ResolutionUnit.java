/*
 * The two units a Dpi's x and y values can be counted in.
 */
package com.ixleza.imaging;

public enum ResolutionUnit {
	DOTS_PER_INCH,
	PIXELS_PER_CENTIMETER
}
