/*
 * Maps each rendering intent to a code and its PDF name. NONE has code 0 and means that no intent
 * is given; the four named intents follow with codes 1 to 4.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The rendering intents of images and graphics states (NONE: none given).
 */
@AtalaInternal
public enum RenderingIntent implements NamedBitFlag {
	NONE(0, ""),
	ABSOLUTE_COLORIMETRIC(1, "AbsoluteColorimetric"),
	RELATIVE_COLORIMETRIC(2, "RelativeColorimetric"),
	SATURATION(3, "Saturation"),
	PERCEPTUAL(4, "Perceptual");

	private final int code;
	private final String label;

	RenderingIntent(int code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}
}
