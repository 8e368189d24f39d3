package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The rendering intents of images and graphics states (NONE: none given).
 */
@AtalaInternal
public enum RenderingIntent implements BitFlag {
	NONE(0, ""),
	ABSOLUTE_COLORIMETRIC(1, "AbsoluteColorimetric"),
	RELATIVE_COLORIMETRIC(2, "RelativeColorimetric"),
	SATURATION(3, "Saturation"),
	PERCEPTUAL(4, "Perceptual");

	private int code;
	private String label;

	RenderingIntent(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, RenderingIntent> byName;
	private static HashMap<Integer, RenderingIntent> byCode;

	static {
		byName = new HashMap<String, RenderingIntent>();
		byCode = new HashMap<Integer, RenderingIntent>();
		for (RenderingIntent b : values()) {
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
	public EnumSet<RenderingIntent> setvalueof(int value) {
		return null;
	}
}
