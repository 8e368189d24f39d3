package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /Subtype names of external objects.
 */
@AtalaInternal
public enum XObjectSubtype implements BitFlag {
	IMAGE(0, "Image"),
	FORM(1, "Form");

	private int code;
	private String label;

	XObjectSubtype(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, XObjectSubtype> byName;
	private static HashMap<Integer, XObjectSubtype> byCode;

	static {
		byName = new HashMap<String, XObjectSubtype>();
		byCode = new HashMap<Integer, XObjectSubtype>();
		for (XObjectSubtype b : values()) {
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
	public EnumSet<XObjectSubtype> setvalueof(int value) {
		return null;
	}
}
