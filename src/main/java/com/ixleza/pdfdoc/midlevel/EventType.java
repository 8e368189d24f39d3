package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The points of writing a document at which deferred tasks run.
 */
@AtalaInternal
public enum EventType {
	/**
	 * ordinal() follows declaration order, so reordering changes ordinal values.
	 */
	BEGIN_WRITE_ACRO_FORM,
	BEGIN_WRITE_PAGE,
	CATALOG_COMPLETE,
	END_DOCUMENT,
	END_EOF
}
