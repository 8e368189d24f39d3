package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The states of the tokenizer while it reads one token.
 */
@AtalaInternal
public enum TokenState {
	START,
	COMMENT,
	STRING,
	HEX_ARRAY,
	TOKEN,
	DICT_END,
	DONE
}
