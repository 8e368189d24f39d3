package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The values of a document information dictionary's /Trapped entry; NONE leaves the entry out.
 */
@AtalaInternal
public enum TrapSettingValue implements BitFlag {
	NONE(0, ""),
	UNKNOWN(1, "Unknown"),
	TRUE(2, "True"),
	FALSE(3, "False");

	private int code;
	private String label;

	TrapSettingValue(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, TrapSettingValue> byName;
	private static HashMap<Integer, TrapSettingValue> byCode;

	static {
		byName = new HashMap<String, TrapSettingValue>();
		byCode = new HashMap<Integer, TrapSettingValue>();
		for (TrapSettingValue b : values()) {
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
	public EnumSet<TrapSettingValue> setvalueof(int value) {
		return null;
	}
}
