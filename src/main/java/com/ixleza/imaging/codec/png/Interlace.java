/*
 * Maps the interlace method number of a PNG header to NONE (0) or ADAM7 (1), and fromInt throws
 * IllegalArgumentException for any other number.
 */
package com.ixleza.imaging.codec.png;

/**
 * The interlace methods of a PNG image header.
 */
public enum Interlace {
	NONE(0),
	ADAM7(1);

	private final int value;

	Interlace(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static Interlace fromInt(int value) {
		for (Interlace method : values())
			if (method.value == value)
				return method;
		throw new IllegalArgumentException("PNG interlace method " + value);
	}
}
