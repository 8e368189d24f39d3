/*
 * Maps the filter method number of a PNG header to ADAPTIVE (0), its only constant, and fromInt
 * throws IllegalArgumentException for other numbers.
 */
package com.ixleza.imaging.codec.png;

/**
 * The filter methods of a PNG image header.
 */
public enum Filter {
	ADAPTIVE(0);

	private final int value;

	Filter(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static Filter fromInt(int value) {
		for (Filter method : values())
			if (method.value == value)
				return method;
		throw new IllegalArgumentException("PNG filter method " + value);
	}
}
