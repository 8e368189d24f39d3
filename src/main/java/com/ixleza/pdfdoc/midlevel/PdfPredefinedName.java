/*
 * Lists the predefined encoding names a font may give. Each constant pairs the integer from
 * value() with the label from nameString(); writeObject writes one of these two, depending on the
 * descriptor's IS_NUMBER flag.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The predefined encodings a font may name (NONE: none of them).
 */
@AtalaInternal
public enum PdfPredefinedName implements NamedBitFlag {
	NONE(0, ""),
	STANDARD_ENCODING(1, "StandardEncoding"),
	MAC_ROMAN_ENCODING(2, "MacRomanEncoding"),
	WIN_ANSI_ENCODING(3, "WinAnsiEncoding"),
	MAC_EXPERT_ENCODING(4, "MacExpertEncoding"),
	PDF_DOC_ENCODING(5, "PDFDocEncoding");

	private final int code;
	private final String label;

	PdfPredefinedName(int code, String label) {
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
