package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The justification of text in a field (/Q).
 */
@AtalaInternal
public enum Quadding implements BitFlag {
	LEFT_JUSTIFIED(0, "0"),
	CENTERED(1, "1"),
	RIGHT_JUSTIFIED(2, "2");

	private int code;
	private String label;

	Quadding(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, Quadding> byName;
	private static HashMap<Integer, Quadding> byCode;

	static {
		byName = new HashMap<String, Quadding>();
		byCode = new HashMap<Integer, Quadding>();
		for (Quadding b : values()) {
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
	public EnumSet<Quadding> setvalueof(int value) {
		return null;
	}
}
