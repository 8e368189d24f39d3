package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /Sy names of caret annotations.
 */
@AtalaInternal
public enum LineSymbol implements BitFlag {
	NONE(0, "None"),
	P(1, "P");

	private int code;
	private String label;

	LineSymbol(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, LineSymbol> byName;
	private static HashMap<Integer, LineSymbol> byCode;

	static {
		byName = new HashMap<String, LineSymbol>();
		byCode = new HashMap<Integer, LineSymbol>();
		for (LineSymbol b : values()) {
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
	public EnumSet<LineSymbol> setvalueof(int value) {
		return null;
	}
}
