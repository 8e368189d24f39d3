package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /FT names of form fields (NONE: a field that inherits its type).
 */
@AtalaInternal
public enum FieldType implements BitFlag {
	NONE(0, ""),
	BTN(1, "Btn"),
	TX(2, "Tx"),
	CH(3, "Ch"),
	SIG(4, "Sig");

	private int code;
	private String label;

	FieldType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, FieldType> byName;
	private static HashMap<Integer, FieldType> byCode;

	static {
		byName = new HashMap<String, FieldType>();
		byCode = new HashMap<Integer, FieldType>();
		for (FieldType b : values()) {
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
	public EnumSet<FieldType> setvalueof(int value) {
		return null;
	}
}
