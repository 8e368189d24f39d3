package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The line cap styles (the operand of the J operator).
 */
@AtalaInternal
public enum LineCap {
	BUTT, ROUND, PROJECTING_SQUARE;

	/**
	 * The value is the ordinal, so the order BUTT 0, ROUND 1, PROJECTING_SQUARE 2 must not change.
	 */
	public int value() {
		return ordinal();
	}
}
