package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The reading order of the viewer preferences' /Direction.
 */
@AtalaInternal
public enum MLReadingOrder implements BitFlag {
	L2R(0, "L2R"),
	R2L(1, "R2L");

	private int code;
	private String label;

	MLReadingOrder(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, MLReadingOrder> byName;
	private static HashMap<Integer, MLReadingOrder> byCode;

	static {
		byName = new HashMap<String, MLReadingOrder>();
		byCode = new HashMap<Integer, MLReadingOrder>();
		for (MLReadingOrder b : values()) {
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
	public EnumSet<MLReadingOrder> setvalueof(int value) {
		return null;
	}
}
