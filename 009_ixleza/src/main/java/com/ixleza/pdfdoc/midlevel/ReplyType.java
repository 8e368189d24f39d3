package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /RT names of annotations that reply to another.
 */
@AtalaInternal
public enum ReplyType implements BitFlag {
	R(0, "R"),
	GROUP(1, "Group");

	private int code;
	private String label;

	ReplyType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, ReplyType> byName;
	private static HashMap<Integer, ReplyType> byCode;

	static {
		byName = new HashMap<String, ReplyType>();
		byCode = new HashMap<Integer, ReplyType>();
		for (ReplyType b : values()) {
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
	public EnumSet<ReplyType> setvalueof(int value) {
		return null;
	}
}
