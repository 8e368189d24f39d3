/*
 * Maps a mid-level colour space type to a template group colour space kind; a type with no
 * matching kind throws IllegalArgumentException naming the type.
 */
package com.ixleza.pdfdoc.generating.templates;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

/**
 * The colour space of a transparency group template.
 */
public enum TemplateColorSpaceKind {
	RGB, GRAY, CMYK, CALIBRATED_RGB, CALIBRATED_GRAY, ICC;

	public static TemplateColorSpaceKind fromMLColorSpace(ColorSpaceType type) {
		// A null type throws NullPointerException here.
		switch (type) {
		case DEVICE_RGB:
			return RGB;
		case DEVICE_GRAY:
			return GRAY;
		case DEVICE_CMYK:
			return CMYK;
		case CAL_RGB:
			return CALIBRATED_RGB;
		case CAL_GRAY:
			return CALIBRATED_GRAY;
		case ICC_BASED:
			return ICC;
		default:
			throw new IllegalArgumentException(type.toString());
		}
	}
}
