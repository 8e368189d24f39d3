package com.ixleza.imaging.colormanagement.support;

/**
 * The device classes of the ICC specification, by their signatures.
 */
public enum ProfileClass {
	INPUT("scnr"),
	DISPLAY("mntr"),
	OUTPUT("prtr"),
	DEVICE_LINK("link"),
	COLOR_SPACE("spac"),
	ABSTRACT("abst"),
	NAMED_COLOR("nmcl");

	private final String signature;

	ProfileClass(String signature) {
		this.signature = signature;
	}

	/**
	 * The value of a four-letter signature; null for one the specification does not name.
	 */
	public static ProfileClass fromString(String signature) {
		// Exact, case-sensitive match on the lowercase four-letter signature; null or an unlisted
		// value returns null.
		for (ProfileClass value : values())
			if (value.signature.equals(signature))
				return value;
		return null;
	}
}
