package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The line join styles (the operand of the j operator).
 */
@AtalaInternal
public enum LineJoin {
	MITER, ROUND, BEVEL;

	/**
	 * Returns the ordinal, so MITER is 0, ROUND 1 and BEVEL 2; reordering the constants changes
	 * the written operand.
	 */
	public int value() {
		return ordinal();
	}
}
