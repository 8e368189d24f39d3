package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /FT names of form fields (NONE: a field that inherits its type).
 */
@AtalaInternal
public enum FieldType implements NamedBitFlag {
	/**
	 * value() returns these codes, which follow declaration order from 0 to 4. NONE is for a field
	 * whose type is inherited.
	 */
	NONE(0, ""),
	BTN(1, "Btn"),
	TX(2, "Tx"),
	CH(3, "Ch"),
	SIG(4, "Sig");

	private final int code;
	private final String label;

	FieldType(int code, String label) {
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
