package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The signature flags of an interactive form (/SigFlags).
 */
@AtalaInternal
public enum MLSigFlags implements BitFlag {
	NONE(0, ""),
	SIGNATURES_EXIST(1, "SignaturesExist"),
	APPEND_ONLY(1 << 1, "AppendOnly");

	private int code;
	private String label;

	MLSigFlags(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, MLSigFlags> byName;
	private static HashMap<Integer, MLSigFlags> byCode;

	static {
		byName = new HashMap<String, MLSigFlags>();
		byCode = new HashMap<Integer, MLSigFlags>();
		for (MLSigFlags b : values()) {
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
		return true;
	}

	@Override
	public EnumSet<MLSigFlags> setvalueof(int value) {
		EnumSet<MLSigFlags> set = EnumSet.noneOf(MLSigFlags.class);
		for (MLSigFlags b : values()) {
			if (b.code != 0 && (value & b.code) == b.code) {
				set.add(b);
			}
		}
		return set;
	}

}
