package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The clockwise rotations of a page.
 */
@AtalaInternal
public enum PageRotation {
	/**
	 * Ordinal times 90 gives the clockwise degrees, e.g. CW180 has ordinal 2, which gives 180.
	 */
	NONE, CW90, CW180, CW270
}
