/*
 * Maps a colour space family to its fixed number of colour components and throws for families
 * whose count depends on their parameters.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The number of colour components of the colour space families.
 */
@AtalaInternal
public final class ColorSpaces {
	private ColorSpaces() {
	}

	public static int getComponents(ColorSpaceType type) {
		switch (type) {
		case DEVICE_GRAY:
		case CAL_GRAY:
		case INDEXED:
		case SEPARATION:
			return 1;
		case DEVICE_RGB:
		case CAL_RGB:
		case LAB:
			return 3;
		case DEVICE_CMYK:
			return 4;
		// NONE, ICC_BASED, PATTERN and DEVICE_N reach this branch.
		default:
			throw new IllegalArgumentException("The number of components of " + type + " depends on its parameters");
		}
	}
}
