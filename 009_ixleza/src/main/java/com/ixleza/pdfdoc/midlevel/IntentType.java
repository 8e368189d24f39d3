package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /IT names of markup annotations (NONE: none given).
 */
@AtalaInternal
public enum IntentType implements BitFlag {
	NONE(0, ""),
	FREE_TEXT(1, "FreeText"),
	FREE_TEXT_CALLOUT(2, "FreeTextCallout"),
	FREE_TEXT_TYPE_WRITER(3, "FreeTextTypeWriter"),
	LINE(4, "Line"),
	LINE_ARROW(5, "LineArrow"),
	LINE_DIMENSION(6, "LineDimension");

	private int code;
	private String label;

	IntentType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, IntentType> byName;
	private static HashMap<Integer, IntentType> byCode;

	static {
		byName = new HashMap<String, IntentType>();
		byCode = new HashMap<Integer, IntentType>();
		for (IntentType b : values()) {
			byName.put(b.nameString(), b);
			byCode.put(b.value(), b);
		}
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public BitFlag valueof(int value) {
		return byCode.get(value);
	}

	@Override
	public BitFlag valueof(String name) {
		return byName.get(name);
	}

	@Override
	public String nameString() {
		return label;
	}

	@Override
	public boolean canBeInSet() {
		return false;
	}

	@Override
	public EnumSet<IntentType> setvalueof(int value) {
		return null;
	}
}
