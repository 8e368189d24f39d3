package com.ixleza.imaging.colormanagement.support;

/**
 * The rendering intents of the ICC specification, by their numbers.
 */
public enum RenderingIntent {
	PERCEPTUAL,
	RELATIVE_COLORIMETRIC,
	SATURATION,
	ABSOLUTE_COLORIMETRIC;

	/**
	 * Ordinals 0 to 3 follow the declaration order; any other value gives null.
	 */
	public static RenderingIntent fromInt(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
