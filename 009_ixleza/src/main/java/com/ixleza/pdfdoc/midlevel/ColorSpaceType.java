package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The colour space families, by their PDF names.
 */
@AtalaInternal
public enum ColorSpaceType implements BitFlag {
	NONE(0, ""),
	DEVICE_GRAY(1, "DeviceGray"),
	DEVICE_RGB(3, "DeviceRGB"),
	DEVICE_CMYK(4, "DeviceCMYK"),
	CAL_GRAY(5, "CalGray"),
	CAL_RGB(6, "CalRGB"),
	LAB(7, "Lab"),
	ICC_BASED(8, "ICCBased"),
	INDEXED(9, "Indexed"),
	PATTERN(10, "Pattern"),
	SEPARATION(11, "Separation"),
	DEVICE_N(12, "DeviceN");

	private int code;
	private String label;

	ColorSpaceType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, ColorSpaceType> byName;
	private static HashMap<Integer, ColorSpaceType> byCode;

	static {
		byName = new HashMap<String, ColorSpaceType>();
		byCode = new HashMap<Integer, ColorSpaceType>();
		for (ColorSpaceType b : values()) {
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
	public EnumSet<ColorSpaceType> setvalueof(int value) {
		return null;
	}
}
