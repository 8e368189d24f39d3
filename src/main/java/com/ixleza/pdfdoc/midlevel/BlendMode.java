package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The blend modes of a graphics state (/BM).
 */
@AtalaInternal
public enum BlendMode {
	/**
	 * The only constant, so any switch on BlendMode has one case.
	 */
	NORMAL
}
