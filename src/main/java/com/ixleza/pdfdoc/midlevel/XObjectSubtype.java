/*
 * Maps the two external object subtypes, Image and Form, to codes 0 and 1 and to their /Subtype
 * names through the NamedBitFlag methods.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Subtype names of external objects.
 */
@AtalaInternal
public enum XObjectSubtype implements NamedBitFlag {
	IMAGE(0, "Image"),
	FORM(1, "Form");

	private final int code;
	private final String label;

	XObjectSubtype(int code, String label) {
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
