/*
 * Holds one lazily parsed document, the number of page requests still expected for it, and the
 * cache that owns it.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;

class CacheEntry {
	public PdfDocument2 doc;
	public int uses;
	final DocumentCache owner;

	private CacheEntry(DocumentCache owner) {
		this.owner = owner;
	}

	CacheEntry(DocumentCache owner, CtorMarker discarded) {
		this(owner);
	}
}
