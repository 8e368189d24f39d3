/*
 * Maps each encoding of sound samples to a code and the name written for /E. The names keep their
 * PDF case, such as muLaw and ALaw.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The encodings of sound samples (/E).
 */
@AtalaInternal
public enum StreamEncoding implements NamedBitFlag {
	RAW(0, "Raw"),
	SIGNED(1, "Signed"),
	MU_LAW(2, "muLaw"),
	A_LAW(3, "ALaw");

	private final int code;
	private final String label;

	StreamEncoding(int code, String label) {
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
