/*
 * Lists the bits of an action's /Flags value, each constant holding its bit mask and the name
 * written for it. canBeInSet returns true, so several flags can be combined in one set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The flags of a submit-form or reset-form action (/Flags).
 */
@AtalaInternal
public enum SubmitFlag implements NamedBitFlag {
	/**
	 * NONE has value 0 and an empty name, the state with no bit set.
	 */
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
	/**
	 * No constant uses bit 1 << 12, so the masks jump from bit 11 to bit 13.
	 */
	EMBED_FORM(1 << 13, "EmbedForm");

	private final int code;
	private final String label;

	SubmitFlag(int code, String label) {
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

	@Override
	public boolean canBeInSet() {
		return true;
	}
}
