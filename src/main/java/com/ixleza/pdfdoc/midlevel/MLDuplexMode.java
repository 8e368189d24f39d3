/*
 * Pairs each /Duplex paper handling name with a code for NamedBitFlag: value gives the code, for
 * example 2 for DUPLEX_FLIP_LONG_EDGE, and nameString gives the name as spelled.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The paper handling of the viewer preferences' /Duplex.
 */
@AtalaInternal
public enum MLDuplexMode implements NamedBitFlag {
	SIMPLEX(0, "Simplex"),
	DUPLEX_FLIP_SHORT_EDGE(1, "DuplexFlipShortEdge"),
	DUPLEX_FLIP_LONG_EDGE(2, "DuplexFlipLongEdge");

	private int code;
	private String label;

	MLDuplexMode(int code, String label) {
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
