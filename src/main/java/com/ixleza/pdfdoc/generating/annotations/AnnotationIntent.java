/*
 * Pairs each annotation intent with its mid-level /IT value; NONE stands for no intent.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.IntentType;

/**
 * What a markup annotation is meant as (its /IT).
 */
public enum AnnotationIntent {
	NONE(null),
	FREE_TEXT(IntentType.FREE_TEXT),
	FREE_TEXT_CALLOUT(IntentType.FREE_TEXT_CALLOUT),
	FREE_TEXT_TYPE_WRITER(IntentType.FREE_TEXT_TYPE_WRITER),
	LINE(IntentType.LINE),
	LINE_ARROW(IntentType.LINE_ARROW),
	LINE_DIMENSION(IntentType.LINE_DIMENSION);

	private final IntentType intent;

	AnnotationIntent(IntentType intent) {
		this.intent = intent;
	}

	public IntentType toMLAnnotIntent() {
		return intent;
	}

	public static AnnotationIntent fromMLAnnotIntent(IntentType intent) {
		// Compares by identity, so a null intent matches NONE, the first value holding null. An
		// intent with no match also gives NONE.
		for (AnnotationIntent value : values())
			if (value.intent == intent)
				return value;
		return NONE;
	}
}
