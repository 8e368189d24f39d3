package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The paper handling of the viewer preferences' /Duplex.
 */
@AtalaInternal
public enum MLDuplexMode implements BitFlag {
	SIMPLEX(0, "Simplex"),
	DUPLEX_FLIP_SHORT_EDGE(1, "DuplexFlipShortEdge"),
	DUPLEX_FLIP_LONG_EDGE(2, "DuplexFlipLongEdge");

	private int code;
	private String label;

	MLDuplexMode(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, MLDuplexMode> byName;
	private static HashMap<Integer, MLDuplexMode> byCode;

	static {
		byName = new HashMap<String, MLDuplexMode>();
		byCode = new HashMap<Integer, MLDuplexMode>();
		for (MLDuplexMode b : values()) {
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
	public EnumSet<MLDuplexMode> setvalueof(int value) {
		return null;
	}
}
