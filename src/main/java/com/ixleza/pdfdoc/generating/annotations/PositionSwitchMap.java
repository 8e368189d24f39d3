package com.ixleza.pdfdoc.generating.annotations;

/**
 * Ordinal lookup table for switching on AnnotationRegion.
 */
class PositionSwitchMap {
	/**
	 * Indexed by AnnotationRegion ordinal: inside is 1, above is 2, below is 3, left is 4 and
	 * right is 5. Any other region stays 0.
	 */
	static final int[] positionMap = new int[AnnotationRegion.values().length];
	
	static {
		try {
			positionMap[AnnotationRegion.INSIDE.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			positionMap[AnnotationRegion.ABOVE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			positionMap[AnnotationRegion.BELOW.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// who cares
		}
		try {
			positionMap[AnnotationRegion.LEFT.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) {
			// none other matters
		}
		try {
			positionMap[AnnotationRegion.RIGHT.ordinal()] = 5;
		}
		catch (NoSuchFieldError ex) { }
	}
	
	PositionSwitchMap() {
		// don't instantiate this
	}
}
