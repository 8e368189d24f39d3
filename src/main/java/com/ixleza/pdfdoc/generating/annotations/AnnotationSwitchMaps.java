/*
 * Builds three tables, once at class load, that map an enum constant's ordinal to a small case
 * number starting at 1: one for FieldType, one for IntentType and one for AnnotationSubtype.
 * Constants not listed keep the array default of 0. Each entry is set in its own try block
 * catching NoSuchFieldError, so if a listed constant is absent from the enum at run time, only
 * that entry is skipped and the other entries are still filled.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.AnnotationSubtype;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.IntentType;

/**
 * Ordinal lookup tables for switching on field types, intents and annotation subtypes.
 */
class AnnotationSwitchMaps {
	/**
	 * Indexed by AnnotationSubtype ordinal; nineteen listed subtypes map to 1 through 19, for
	 * example LINK to 12 and REDACT to 19.
	 */
	static final int[] annotationTypeMap;
	/**
	 * Sized from FieldType.values() so every ordinal is a valid index; BTN, CH, TX and SIG map to
	 * 1, 2, 3 and 4.
	 */
	static final int[] fieldKindMap = new int[FieldType.values().length];
	/**
	 * Indexed by IntentType ordinal; FREE_TEXT, FREE_TEXT_CALLOUT and FREE_TEXT_TYPE_WRITER map to
	 * 1 to 3 and NONE to 4, while any other intent reads 0.
	 */
	static final int[] textKindMap;
	static {
		try {
			fieldKindMap[FieldType.BTN.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			fieldKindMap[FieldType.CH.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			fieldKindMap[FieldType.TX.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// who cares
		}
		try {
			fieldKindMap[FieldType.SIG.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) {
			// none other matters
		}
		// The two remaining arrays are allocated inside the static block, each before the entries
		// that write into it.
		textKindMap = new int[IntentType.values().length];
		try {
			textKindMap[IntentType.FREE_TEXT.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) { }
		try {
			textKindMap[IntentType.FREE_TEXT_CALLOUT.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { }
		try {
			textKindMap[IntentType.FREE_TEXT_TYPE_WRITER.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) { }
		try {
			textKindMap[IntentType.NONE.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) { }
		annotationTypeMap = new int[AnnotationSubtype.values().length];
		try {
			annotationTypeMap[AnnotationSubtype.SQUARE.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.CIRCLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.POPUP.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.POLYGON.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.POLY_LINE.ordinal()] = 5;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.SOUND.ordinal()] = 6;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.HIGHLIGHT.ordinal()] = 7;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.UNDERLINE.ordinal()] = 8;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.SQUIGGLY.ordinal()] = 9;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.STRIKE_OUT.ordinal()] = 10;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.CARET.ordinal()] = 11;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.LINK.ordinal()] = 12;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.WIDGET.ordinal()] = 13;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.STAMP.ordinal()] = 14;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.INK.ordinal()] = 15;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.FREE_TEXT.ordinal()] = 16;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.LINE.ordinal()] = 17;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.TEXT.ordinal()] = 18;
		}
		catch (NoSuchFieldError ex) { }
		try {
			annotationTypeMap[AnnotationSubtype.REDACT.ordinal()] = 19;
		}
		catch (NoSuchFieldError ex) { }
	}
	
	/**
	 * All members are static, so nothing here needs an instance.
	 */
	AnnotationSwitchMaps() {
		// don't instantiate this
	}
}
