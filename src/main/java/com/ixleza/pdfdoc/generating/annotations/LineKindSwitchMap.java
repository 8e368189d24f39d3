package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.IntentType;

/**
 * Ordinal lookup table for switching on line intents.
 */
class LineKindSwitchMap  {
	/**
	 * Indexed by IntentType ordinal: arrow is 1, dimension is 2 and plain line is 3. Every other
	 * intent stays 0.
	 */
	static final int[] lineKindMap = new int[IntentType.values().length];
	static {
		try {
			lineKindMap[IntentType.LINE_ARROW.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			lineKindMap[IntentType.LINE_DIMENSION.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			lineKindMap[IntentType.LINE.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
	}
	
	LineKindSwitchMap() {
		// don't instantiate this
	}
}
