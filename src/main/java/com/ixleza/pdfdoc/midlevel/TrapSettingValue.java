package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The values of a document information dictionary's /Trapped entry; NONE leaves the entry out.
 */
@AtalaInternal
public enum TrapSettingValue implements NamedBitFlag {
	NONE(0, ""),
	UNKNOWN(1, "Unknown"),
	/**
	 * True and False here are names, not booleans; value() codes run from 0 to 3.
	 */
	TRUE(2, "True"),
	FALSE(3, "False");

	private int code;
	private String label;

	TrapSettingValue(int code, String label) {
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
}
