/*
 * Pairs each markup annotation /IT name with a code for NamedBitFlag: value gives the code and
 * nameString the name. NONE, with code 0, stands for no intent given.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /IT names of markup annotations (NONE: none given).
 */
@AtalaInternal
public enum IntentType implements NamedBitFlag {
	NONE(0, ""),
	FREE_TEXT(1, "FreeText"),
	FREE_TEXT_CALLOUT(2, "FreeTextCallout"),
	FREE_TEXT_TYPE_WRITER(3, "FreeTextTypeWriter"),
	LINE(4, "Line"),
	LINE_ARROW(5, "LineArrow"),
	LINE_DIMENSION(6, "LineDimension");

	private final int code;
	private final String label;

	IntentType(int code, String label) {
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
