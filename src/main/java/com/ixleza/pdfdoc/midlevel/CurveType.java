package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Which control point a Bezier segment leaves out: none (c), the first (v) or the last (y).
 */
@AtalaInternal
public enum CurveType {
	/**
	 * NEAR is the form DisplayListWriter writes as v, and FAR the form it writes as y.
	 */
	NONE, NEAR, FAR
}
