package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.AnnotationSubtype;

/**
 * Ordinal lookup table for switching on text markup subtypes.
 */
class MarkupTypeSwitchMap {
	
	/**
	 * Indexed by AnnotationSubtype ordinal. The numbers differ from annotationTypeMap (HIGHLIGHT
	 * is 1 here, 7 there), so the two tables can't be swapped.
	 */
	static final int[] markupMap = new int[AnnotationSubtype.values().length];
	static {
		try {
			markupMap[AnnotationSubtype.HIGHLIGHT.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			markupMap[AnnotationSubtype.SQUIGGLY.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			markupMap[AnnotationSubtype.STRIKE_OUT.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// who cares
		}
		try {
			markupMap[AnnotationSubtype.UNDERLINE.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) {
			// none other matters
		}
	}
	
	MarkupTypeSwitchMap() {
		// don't instantiate this
	}
}
