package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Supplies the output intent a PDF/A document needs for the colour space it uses.
 */
@AtalaInternal
public interface OutputIntentProvider {
	/**
	 * Called with the colour space in use; returns the intent to attach.
	 */
	OutputIntent provideIntent(ColorSpaceType colorSpace);
}
