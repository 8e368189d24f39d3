package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * What a mark on the interpreter's stack opens.
 */
@AtalaInternal
public enum MarkType {
	DICTIONARY,
	ARRAY
}
