/*
 * Translates border styles one-to-one between this enum and the mid-level BorderStyleType.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.BorderStyleType;

/**
 * The style of an annotation's border (the /S of its /BS).
 */
public enum BorderStyleKind {
	SOLID(BorderStyleType.S),
	DASHED(BorderStyleType.D),
	BEVELED(BorderStyleType.B),
	INSET(BorderStyleType.I),
	UNDERLINE(BorderStyleType.U);

	private final BorderStyleType type;

	BorderStyleKind(BorderStyleType type) {
		this.type = type;
	}

	public BorderStyleType toMLBorderStyle() {
		return type;
	}

	public static BorderStyleKind fromMLBorderStyle(BorderStyleType type) {
		// A type that matches no constant, null included, reads as SOLID.
		for (BorderStyleKind value : values())
			if (value.type == type)
				return value;
		return SOLID;
	}
}
