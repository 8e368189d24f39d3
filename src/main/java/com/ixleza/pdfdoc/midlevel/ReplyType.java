package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /RT names of annotations that reply to another.
 */
@AtalaInternal
public enum ReplyType implements NamedBitFlag {
	/**
	 * Codes follow declaration order: R is 0 and Group is 1.
	 */
	R(0, "R"),
	GROUP(1, "Group");

	private final int code;
	private final String label;

	ReplyType(int code, String label) {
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
