/*
 * Lists the colour space families with a numeric code and the PDF name, available through value()
 * and nameString().
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The colour space families, by their PDF names.
 */
@AtalaInternal
public enum ColorSpaceType implements NamedBitFlag {
	NONE(0, ""),
	DEVICE_GRAY(1, "DeviceGray"),
	/**
	 * Codes are not ordinals here: 2 is skipped, so DEVICE_RGB has code 3 but ordinal 2.
	 */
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

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}
}
