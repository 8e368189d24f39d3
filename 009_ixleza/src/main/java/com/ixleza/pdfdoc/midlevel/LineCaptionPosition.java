package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /CP names of line annotations.
 */
@AtalaInternal
public enum LineCaptionPosition implements BitFlag {
	INLINE(0, "Inline"),
	TOP(1, "Top");

	private int code;
	private String label;

	LineCaptionPosition(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, LineCaptionPosition> byName;
	private static HashMap<Integer, LineCaptionPosition> byCode;

	static {
		byName = new HashMap<String, LineCaptionPosition>();
		byCode = new HashMap<Integer, LineCaptionPosition>();
		for (LineCaptionPosition b : values()) {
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
	public EnumSet<LineCaptionPosition> setvalueof(int value) {
		return null;
	}
}
