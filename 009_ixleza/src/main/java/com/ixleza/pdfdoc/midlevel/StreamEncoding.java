package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The encodings of sound samples (/E).
 */
@AtalaInternal
public enum StreamEncoding implements BitFlag {
	RAW(0, "Raw"),
	SIGNED(1, "Signed"),
	MU_LAW(2, "muLaw"),
	A_LAW(3, "ALaw");

	private int code;
	private String label;

	StreamEncoding(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, StreamEncoding> byName;
	private static HashMap<Integer, StreamEncoding> byCode;

	static {
		byName = new HashMap<String, StreamEncoding>();
		byCode = new HashMap<Integer, StreamEncoding>();
		for (StreamEncoding b : values()) {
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
	public EnumSet<StreamEncoding> setvalueof(int value) {
		return null;
	}
}
