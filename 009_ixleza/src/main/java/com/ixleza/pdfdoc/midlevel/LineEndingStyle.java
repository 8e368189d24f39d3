package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The line ending names of line and polyline annotations (/LE).
 */
@AtalaInternal
public enum LineEndingStyle implements BitFlag {
	NONE(0, "None"),
	SQUARE(1, "Square"),
	CIRCLE(2, "Circle"),
	DIAMOND(3, "Diamond"),
	OPEN_ARROW(4, "OpenArrow"),
	CLOSED_ARROW(5, "ClosedArrow"),
	BUTT(6, "Butt"),
	R_OPEN_ARROW(7, "ROpenArrow"),
	R_CLOSED_ARROW(8, "RClosedArrow"),
	SLASH(9, "Slash");

	private int code;
	private String label;

	LineEndingStyle(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, LineEndingStyle> byName;
	private static HashMap<Integer, LineEndingStyle> byCode;

	static {
		byName = new HashMap<String, LineEndingStyle>();
		byCode = new HashMap<Integer, LineEndingStyle>();
		for (LineEndingStyle b : values()) {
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
	public EnumSet<LineEndingStyle> setvalueof(int value) {
		return null;
	}
}
