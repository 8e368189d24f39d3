package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.IntentType;

/**
 * What a line annotation is meant as: a line, an arrow or a dimension.
 */
public enum LineUsageKind {
	LINE,
	ARROW,
	DIMENSION;

	public IntentType toMLAnnotIntent() {
		// Only ARROW and DIMENSION have their own intent; every other value maps to the plain LINE
		// intent.
		return (this == ARROW) ? IntentType.LINE_ARROW : (this == DIMENSION) ? IntentType.LINE_DIMENSION : IntentType.LINE;
	}

	public static LineUsageKind fromMLAnnotIntent(IntentType intent) {
		// Checked first because calling ordinal() on a null intent would throw; a missing intent
		// reads as a plain line.
		if (intent == null)
			return LINE;
		// The table is indexed by the intent's ordinal; code 1 gives ARROW, code 2 gives
		// DIMENSION, and any other code gives LINE.
		switch (LineKindSwitchMap.lineKindMap[intent.ordinal()]) {
		case 1:
			return ARROW;
		case 2:
			return DIMENSION;
		default:
			return LINE;
		}
	}
}
