package com.ixleza.imaging.colormanagement.support;

/**
 * The primary platforms of the ICC specification, by their signatures.
 */
public enum Platform {
	APPLE("APPL"),
	MICROSOFT("MSFT"),
	SILICON_GRAPHICS("SGI "),
	SUN("SUNW");

	private final String signature;

	Platform(String signature) {
		this.signature = signature;
	}

	/**
	 * The value of a four-letter signature; null for one the specification does not name.
	 */
	public static Platform fromString(String signature) {
		// Matching is exact and case-sensitive, so the trailing space in "SGI " is required. A
		// null or unlisted signature returns null.
		for (Platform value : values())
			if (value.signature.equals(signature))
				return value;
		return null;
	}
}
