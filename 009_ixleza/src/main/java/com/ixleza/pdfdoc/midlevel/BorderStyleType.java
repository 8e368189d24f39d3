package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /S names of border styles.
 */
@AtalaInternal
public enum BorderStyleType implements BitFlag {
	S(0, "S"),
	D(1, "D"),
	B(2, "B"),
	I(3, "I"),
	U(4, "U");

	private int code;
	private String label;

	BorderStyleType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, BorderStyleType> byName;
	private static HashMap<Integer, BorderStyleType> byCode;

	static {
		byName = new HashMap<String, BorderStyleType>();
		byCode = new HashMap<Integer, BorderStyleType>();
		for (BorderStyleType b : values()) {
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
	public EnumSet<BorderStyleType> setvalueof(int value) {
		return null;
	}
}
