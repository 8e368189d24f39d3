package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The flags of a submit-form or reset-form action (/Flags).
 */
@AtalaInternal
public enum SubmitFlag implements BitFlag {
	NONE(0, ""),
	INCLUDE_EXCLUDE(1, "Include/Exclude"),
	INCLUDE_NO_VALUE_FIELDS(1 << 1, "IncludeNoValueFields"),
	EXPORT_FORMAT(1 << 2, "ExportFormat"),
	GET_METHOD(1 << 3, "GetMethod"),
	SUBMIT_COORDINATES(1 << 4, "SubmitCoordinates"),
	XFDF(1 << 5, "XFDF"),
	INCLUDE_APPEND_SAVES(1 << 6, "IncludeAppendSaves"),
	INCLUDE_ANNOTATIONS(1 << 7, "IncludeAnnotations"),
	SUBMIT_PDF(1 << 8, "SubmitPDF"),
	CANONICAL_FORMAT(1 << 9, "CanonicalFormat"),
	EXCL_NON_USER_ANNOTS(1 << 10, "ExclNonUserAnnots"),
	EXCL_F_KEY(1 << 11, "ExclFKey"),
	EMBED_FORM(1 << 13, "EmbedForm");

	private int code;
	private String label;

	SubmitFlag(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, SubmitFlag> byName;
	private static HashMap<Integer, SubmitFlag> byCode;

	static {
		byName = new HashMap<String, SubmitFlag>();
		byCode = new HashMap<Integer, SubmitFlag>();
		for (SubmitFlag b : values()) {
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
	public EnumSet<SubmitFlag> setvalueof(int value) {
		EnumSet<SubmitFlag> set = EnumSet.noneOf(SubmitFlag.class);
		for (SubmitFlag b : values()) {
			if (b.code != 0 && (value & b.code) == b.code) {
				set.add(b);
			}
		}
		return set;
	}

}
