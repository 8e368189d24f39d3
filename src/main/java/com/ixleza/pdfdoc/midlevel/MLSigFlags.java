/*
 * Lists the /SigFlags bits; SIGNATURES_EXIST is 1 and APPEND_ONLY is 2, so both can be set at
 * once, giving 3.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The signature flags of an interactive form (/SigFlags).
 */
@AtalaInternal
public enum MLSigFlags implements NamedBitFlag {
	/**
	 * NONE has code 0 and an empty label.
	 */
	NONE(0, ""),
	SIGNATURES_EXIST(1, "SignaturesExist"),
	APPEND_ONLY(1 << 1, "AppendOnly");

	private final int code;
	private final String label;

	MLSigFlags(int code, String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}

	/**
	 * Every constant returns true here, including NONE.
	 */
	@Override
	public boolean canBeInSet() {
		return true;
	}
}
