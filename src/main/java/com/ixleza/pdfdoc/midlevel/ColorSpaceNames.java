package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Maps the family name of a colour space array ([/CalRGB dict] ...) to its type and to the class that reads
 * its parameter.
 */
@AtalaInternal
public final class ColorSpaceNames {
	private ColorSpaceNames() {
	}

	public static ColorSpaceType fromString(String name) {
		return (ColorSpaceType) ColorSpaceType.NONE.valueof(name);
	}

	/**
	 * The class of the family's parameter, or null if it has none of its own (it is then read as it is).
	 */
	public static Class<?> getColorSpaceType(String name) {
		// Only CalGray, CalRGB and ICCBased have a parameter class; any other name, including one
		// not recognised, gives null.
		ColorSpaceType type = fromString(name);
		if (type == ColorSpaceType.CAL_GRAY)
			return CalibratedGrayColorSpace.class;
		if (type == ColorSpaceType.CAL_RGB)
			return CalibratedRgbColorSpace.class;
		if (type == ColorSpaceType.ICC_BASED)
			return IccBasedColorSpace.class;
		return null;
	}
}
