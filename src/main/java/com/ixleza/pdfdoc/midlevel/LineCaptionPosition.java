/*
 * Pairs the two /CP caption positions with codes for NamedBitFlag: INLINE is 0 and TOP is 1, and
 * nameString gives the name as spelled.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /CP names of line annotations.
 */
@AtalaInternal
public enum LineCaptionPosition implements NamedBitFlag {
	INLINE(0, "Inline"),
	TOP(1, "Top");

	private final int code;
	private final String label;

	LineCaptionPosition(int code, String label) {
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
