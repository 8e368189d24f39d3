/*
 * Holds a table indexed by ResourceType ordinal that numbers COLOR_SPACE through X_OBJECT from 1
 * to 7. This is the same numbering as resourceTypeOrdinals in EnumOrdinalMaps2, and ordinals with
 * no assignment stay 0.
 */
package com.ixleza.pdfdoc.midlevel;

class ResourceTypeOrdinalMap2
{
	//**
	//* ResourceType
	//*
	final static int[] resourceTypeOrdinals = new int[ResourceType.values().length];
	static {
		// A constant missing at run time raises NoSuchFieldError, which skips only that entry and
		// leaves it at 0.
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
