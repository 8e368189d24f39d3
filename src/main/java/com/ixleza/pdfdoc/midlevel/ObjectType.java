package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The kinds of raw objects the content interpreter works with.
 */
@AtalaInternal
public enum ObjectType {
	BOOL,
	NUMBER,
	STRING,
	/**
	 * NAME and NULL are the only types ObjectTable.add lets repeat without an error.
	 */
	NAME,
	PROCEDURE,
	DICTIONARY,
	STREAM,
	ARRAY,
	MARK,
	NULL,
	BINARY_DATA,
	OBJECT_DEF
}
