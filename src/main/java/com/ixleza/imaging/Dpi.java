/*
 * Holds the two values with their unit as given, without checks or conversion between units.
 */
package com.ixleza.imaging;

/**
 * The horizontal and vertical resolution of an image.
 */
public class Dpi {
	private final double x;
	private final double y;
	private final ResolutionUnit units;

	public Dpi(double x, double y, ResolutionUnit units) {
		this.x = x;
		this.y = y;
		this.units = units;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public ResolutionUnit getUnits() {
		return units;
	}
}
