package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * How a destination fits its page in the window (the name after the page in a destination array).
 */
@AtalaInternal
public enum DestinationFitMode implements BitFlag {
	XYZ(0, "XYZ"),
	FIT(1, "Fit"),
	FIT_B(2, "FitB"),
	FIT_H(3, "FitH"),
	FIT_BH(4, "FitBH"),
	FIT_V(5, "FitV"),
	FIT_R(6, "FitR");

	private int code;
	private String label;

	DestinationFitMode(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, DestinationFitMode> byName;
	private static HashMap<Integer, DestinationFitMode> byCode;

	static {
		byName = new HashMap<String, DestinationFitMode>();
		byCode = new HashMap<Integer, DestinationFitMode>();
		for (DestinationFitMode b : values()) {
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
	public EnumSet<DestinationFitMode> setvalueof(int value) {
		return null;
	}
}
