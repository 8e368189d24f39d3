package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The predefined encodings a font may name (NONE: none of them).
 */
@AtalaInternal
public enum PdfPredefinedName implements BitFlag {
	NONE(0, ""),
	STANDARD_ENCODING(1, "StandardEncoding"),
	MAC_ROMAN_ENCODING(2, "MacRomanEncoding"),
	WIN_ANSI_ENCODING(3, "WinAnsiEncoding"),
	MAC_EXPERT_ENCODING(4, "MacExpertEncoding"),
	PDF_DOC_ENCODING(5, "PDFDocEncoding");

	private int code;
	private String label;

	PdfPredefinedName(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, PdfPredefinedName> byName;
	private static HashMap<Integer, PdfPredefinedName> byCode;

	static {
		byName = new HashMap<String, PdfPredefinedName>();
		byCode = new HashMap<Integer, PdfPredefinedName>();
		for (PdfPredefinedName b : values()) {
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
	public EnumSet<PdfPredefinedName> setvalueof(int value) {
		return null;
	}
}
