/*
 * Maps a mid-level colour space type to its colour model. Calibrated spaces share the model of
 * their device space, and any other type throws IllegalArgumentException.
 */
package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

/**
 * The colour model of a colour space resource.
 */
public enum PdfColorSpaceType {
	GRAY, RGB, CMYK, LAB;

	public static PdfColorSpaceType fromMLColorSpace(ColorSpaceType type) {
		switch (type) {
		case DEVICE_GRAY:
		case CAL_GRAY:
			return GRAY;
		case DEVICE_RGB:
		case CAL_RGB:
			return RGB;
		case DEVICE_CMYK:
			return CMYK;
		case LAB:
			return LAB;
		default:
			throw new IllegalArgumentException(type.toString());
		}
	}
}
