/*
 * Pairs each text alignment with its mid-level /Q quadding value.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.Quadding;

/**
 * The alignment of an annotation's or field's text (its /Q).
 */
public enum AnnotationTextAlignment {
	LEFT(Quadding.LEFT_JUSTIFIED),
	CENTER(Quadding.CENTERED),
	RIGHT(Quadding.RIGHT_JUSTIFIED);

	private final Quadding quadding;

	AnnotationTextAlignment(Quadding quadding) {
		this.quadding = quadding;
	}

	public Quadding toMLAnnotationQuadding() {
		return quadding;
	}

	public static AnnotationTextAlignment fromMLAnnotationQuadding(Quadding quadding) {
		// Matches by identity over values(). A null or unmatched quadding falls back to LEFT.
		for (AnnotationTextAlignment value : values())
			if (value.quadding == quadding)
				return value;
		return LEFT;
	}
}
