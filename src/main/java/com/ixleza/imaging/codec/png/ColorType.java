/*
 * Maps the colour type numbers of a PNG header to their five constants and back, and fromInt
 * throws IllegalArgumentException for any other number.
 */
package com.ixleza.imaging.codec.png;

/**
 * The colour types of a PNG image header.
 */
public enum ColorType {
	GRAYSCALE(0),
	TRUECOLOR(2),
	PALETTED(3),
	GRAYSCALE_A(4),
	TRUECOLOR_A(6);

	private final int value;

	ColorType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ColorType fromInt(int value) {
		for (ColorType type : values())
			if (type.value == value)
				return type;
		throw new IllegalArgumentException("PNG colour type " + value);
	}
}
