package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * What the writer does when an object needs a newer PDF version than the one being written.
 */
@AtalaInternal
public enum VersionMismatchAction {
	/**
	 * Each constant names one response to an object newer than the written version.
	 */
	THROW,
	IGNORE,
	REWRITE
}
