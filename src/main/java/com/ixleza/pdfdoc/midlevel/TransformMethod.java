/*
 * Pairs each /TransformMethod name with a code exposed through NamedBitFlag's value and
 * nameString; the codes are the list positions 0 to 2.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /TransformMethod names of a signature reference dictionary.
 */
@AtalaInternal
public enum TransformMethod implements NamedBitFlag {
	DOC_MDP(0, "DocMDP"),
	FIELD_MDP(1, "FieldMDP"),
	UR3(2, "UR3");

	private int code;
	private String label;

	TransformMethod(int code, String label) {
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
