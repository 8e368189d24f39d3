/*
 * Maps the compression method number of a PNG header to its single constant, FLATE (0), and
 * fromInt throws IllegalArgumentException for any other number.
 */
package com.ixleza.imaging.codec.png;

/**
 * The compression methods of a PNG image header.
 */
public enum Compression {
	FLATE(0);

	private final int value;

	Compression(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static Compression fromInt(int value) {
		for (Compression method : values())
			if (method.value == value)
				return method;
		throw new IllegalArgumentException("PNG compression method " + value);
	}
}
