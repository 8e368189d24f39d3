package com.ixleza.imaging.colormanagement.support;

/**
 * The flags of a profile header.
 */
public enum ProfileFlags {
	/**
	 * Only these two flags have a constant; other bits of the header flags have none.
	 */
	EMBEDDED_PROFILE,
	DEPENDENT_ON_DATA
}
