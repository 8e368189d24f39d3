package com.ixleza.imaging.colormanagement.support;

/**
 * The colour spaces of the ICC specification, by their signatures.
 */
public enum ColorSpace {
	XYZ("XYZ "),
	LAB("Lab "),
	LUV("Luv "),
	YCBCR("YCbr"),
	YXY("Yxy "),
	RGB("RGB "),
	GRAY("GRAY"),
	HSV("HSV "),
	HLS("HLS "),
	CMYK("CMYK"),
	CMY("CMY "),
	COLOR_2("2CLR"),
	COLOR_3("3CLR"),
	COLOR_4("4CLR"),
	COLOR_5("5CLR"),
	COLOR_6("6CLR"),
	COLOR_7("7CLR"),
	COLOR_8("8CLR"),
	COLOR_9("9CLR"),
	COLOR_10("ACLR"),
	COLOR_11("BCLR"),
	COLOR_12("CCLR"),
	COLOR_13("DCLR"),
	COLOR_14("ECLR"),
	COLOR_15("FCLR");

	/**
	 * Always four characters, padded with spaces; fromString needs the padded form, "Lab " and not
	 * "Lab".
	 */
	private final String signature;

	ColorSpace(String signature) {
		this.signature = signature;
	}

	/**
	 * The value of a four-letter signature; null for one the specification does not name.
	 */
	public static ColorSpace fromString(String signature) {
		for (ColorSpace value : values())
			if (value.signature.equals(signature))
				return value;
		return null;
	}

	/**
	 * Drops the padding, so LAB gives "Lab".
	 */
	public String toColorSpaceString() {
		return signature.trim();
	}
}
