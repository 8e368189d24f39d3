/*
 * Builds two static lookup tables indexed by enum ordinal, filled once when the class initializes.
 * Each table gives every listed PageRotation or ResourceType constant a fixed 1-based number. An
 * ordinal with no assignment keeps the array default of 0, so 0 means no number was given.
 */
package com.ixleza.pdfdoc.midlevel;

class EnumOrdinalMaps2 {
	//**
	//* PageRotation
	//*
	final static int[] rotationOrdinals = new int[PageRotation.values().length];
	static {
		// Each assignment has its own try, so a constant missing from the enum at run time
		// (NoSuchFieldError) skips only that entry. For example, if CW270 were absent, NONE would
		// still get 1 and CW90 would still get 3.
		try {
			rotationOrdinals[PageRotation.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			rotationOrdinals[PageRotation.CW270.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			rotationOrdinals[PageRotation.CW90.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			rotationOrdinals[PageRotation.CW180.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
	}
	//**
	//* ResourceType
	//*
	final static int[] resourceTypeOrdinals = new int[ResourceType.values().length];
	static {
		try {
			resourceTypeOrdinals[ResourceType.COLOR_SPACE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.EXT_G_STATE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.FONT.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.PATTERN.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.PROC_SET.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.PROPERTIES.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			resourceTypeOrdinals[ResourceType.X_OBJECT.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
