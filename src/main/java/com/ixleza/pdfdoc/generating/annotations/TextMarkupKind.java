package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.AnnotationSubtype;

/**
 * The kinds of text markup, each an annotation subtype.
 */
public enum TextMarkupKind {
	HIGHLIGHT(AnnotationSubtype.HIGHLIGHT),
	SQUIGGLY(AnnotationSubtype.SQUIGGLY),
	STRIKE_OUT(AnnotationSubtype.STRIKE_OUT),
	UNDERLINE(AnnotationSubtype.UNDERLINE);

	private final AnnotationSubtype subtype;

	TextMarkupKind(AnnotationSubtype subtype) {
		this.subtype = subtype;
	}

	public AnnotationSubtype toMLAnnotSubType() {
		return subtype;
	}

	/**
	 * @throws IllegalArgumentException when the subtype is not a text markup
	 */
	public static TextMarkupKind fromMLAnnotSubType(AnnotationSubtype subtype) {
		// Null maps to 0, so a null subtype falls to the default branch and is rejected like any
		// subtype that is not one of the four markups.
		switch (subtype == null ? 0 : MarkupTypeSwitchMap.markupMap[subtype.ordinal()]) {
		case 1:
			return HIGHLIGHT;
		case 2:
			return SQUIGGLY;
		case 3:
			return STRIKE_OUT;
		case 4:
			return UNDERLINE;
		default:
			throw new IllegalArgumentException("not a text markup: " + subtype);
		}
	}
}
