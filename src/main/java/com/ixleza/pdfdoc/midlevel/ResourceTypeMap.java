/*
 * Table that maps ResourceType ordinals to case numbers 1 to 7 in the listed order. It is sized to
 * values() length, so an unlisted constant reads 0. For example, FONT's entry is 3. Each
 * NoSuchFieldError catch skips a listed constant missing at run time and keeps class loading
 * going.
 */
package com.ixleza.pdfdoc.midlevel;

class ResourceTypeMap {
	static final int[] resourceTypeIndices;
	static {
		resourceTypeIndices = new int[ResourceType.values().length];
		try { resourceTypeIndices[ResourceType.COLOR_SPACE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.EXT_G_STATE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.FONT.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.PATTERN.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.PROC_SET.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.PROPERTIES.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { resourceTypeIndices[ResourceType.X_OBJECT.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	}
}
