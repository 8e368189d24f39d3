package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The categories of a resource dictionary, by their PDF keys.
 */
@AtalaInternal
public enum ResourceType implements BitFlag {
	EXT_G_STATE(0, "ExtGState"),
	COLOR_SPACE(1, "ColorSpace"),
	PATTERN(2, "Pattern"),
	FONT(4, "Font"),
	X_OBJECT(5, "XObject"),
	PROC_SET(6, "ProcSet"),
	PROPERTIES(7, "Properties");

	private int code;
	private String label;

	ResourceType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, ResourceType> byName;
	private static HashMap<Integer, ResourceType> byCode;

	static {
		byName = new HashMap<String, ResourceType>();
		byCode = new HashMap<Integer, ResourceType>();
		for (ResourceType b : values()) {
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
	public EnumSet<ResourceType> setvalueof(int value) {
		return null;
	}
}
