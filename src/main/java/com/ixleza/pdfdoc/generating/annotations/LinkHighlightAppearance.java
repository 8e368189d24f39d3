package com.ixleza.pdfdoc.generating.annotations;

/**
 * How a link looks while it is clicked (its /H).
 */
public enum LinkHighlightAppearance {
	/**
	 * Each constant carries the one-letter code that is written to /H and matched when reading it
	 * back.
	 */
	NONE("N"),
	INVERT("I"),
	OUTLINE("O"),
	PUSH("P");

	private final String mode;

	LinkHighlightAppearance(String mode) {
		this.mode = mode;
	}

	/**
	 * The code written out is never null, because every constant is built with a literal.
	 */
	public String toMLAnnotationHighlightMode() {
		return mode;
	}

	/**
	 * The appearance of the mode; a link without one inverts.
	 */
	public static LinkHighlightAppearance fromMLAnnotationHighlightMode(String mode) {
		// equals on a null argument returns false, so a null mode skips every constant and reaches
		// the INVERT fallback.
		for (LinkHighlightAppearance value : values())
			if (value.mode.equals(mode))
				return value;
		return INVERT;
	}
}
