package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /Subtype names of fonts.
 */
@AtalaInternal
public enum FontSubtype implements BitFlag {
	TYPE_1(0, "Type1"),
	MM_TYPE_1(1, "MMType1"),
	TRUE_TYPE(2, "TrueType"),
	TYPE_3(3, "Type3"),
	TYPE_0(4, "Type0"),
	CID_FONT_TYPE_0(5, "CIDFontType0"),
	CID_FONT_TYPE_2(6, "CIDFontType2");

	private int code;
	private String label;

	FontSubtype(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, FontSubtype> byName;
	private static HashMap<Integer, FontSubtype> byCode;

	static {
		byName = new HashMap<String, FontSubtype>();
		byCode = new HashMap<Integer, FontSubtype>();
		for (FontSubtype b : values()) {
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
	public EnumSet<FontSubtype> setvalueof(int value) {
		return null;
	}
}
