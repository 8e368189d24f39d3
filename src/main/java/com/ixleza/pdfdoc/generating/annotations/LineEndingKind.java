/*
 * Maps each of the ten line-ending shapes one-to-one to its mid-level LineEndingStyle, with a
 * reverse lookup that searches the constants.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.LineEndingStyle;

/**
 * The shape at an end of a line, polyline or callout line (its /LE).
 */
public enum LineEndingKind {
	NONE(LineEndingStyle.NONE),
	SQUARE(LineEndingStyle.SQUARE),
	CIRCLE(LineEndingStyle.CIRCLE),
	DIAMOND(LineEndingStyle.DIAMOND),
	OPEN_ARROW(LineEndingStyle.OPEN_ARROW),
	CLOSED_ARROW(LineEndingStyle.CLOSED_ARROW),
	BUTT(LineEndingStyle.BUTT),
	REVERSE_OPEN_ARROW(LineEndingStyle.R_OPEN_ARROW),
	REVERSE_CLOSED_ARROW(LineEndingStyle.R_CLOSED_ARROW),
	SLASH(LineEndingStyle.SLASH);

	private final LineEndingStyle style;

	LineEndingKind(LineEndingStyle style) {
		this.style = style;
	}

	public LineEndingStyle toMLLineEndingStyle() {
		return style;
	}

	public static LineEndingKind fromMLLineEndingStyle(LineEndingStyle style) {
		// The first constant with the same style wins; a style that matches none, null included,
		// reads as NONE.
		for (LineEndingKind value : values())
			if (value.style == style)
				return value;
		return NONE;
	}
}
