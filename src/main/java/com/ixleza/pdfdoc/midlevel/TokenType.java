package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The classes of tokens PdfCharacters reads.
 */
@AtalaInternal
public enum TokenType {
	COMMENT,
	NAME,
	NUMBER,
	STRING,
	HEX_ARRAY,
	WORD,
	DICT_BEGIN,
	DICT_END,
	L_ANGLE,
	R_ANGLE,
	L_BRACE,
	R_BRACE,
	L_BRACKET,
	R_BRACKET
}
