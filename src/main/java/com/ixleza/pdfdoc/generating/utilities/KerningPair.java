/*
 * Pairs a text string with an integer kerning value. The text can only be set when the pair is
 * created, while the kern value can still be changed later through its public setter.
 */
package com.ixleza.pdfdoc.generating.utilities;

import java.io.Serializable;

public class KerningPair implements Serializable {

	private static final long serialVersionUID = 1L;
	private String text;
	private int kernValue;
	
	public KerningPair(String text, int kernValue) {
		setText(text);
		setKernValue(kernValue);
	}
	public final String getText() {
		return text;
	}
	private final void setText(String text) {
		this.text = text;
	}
	public final int getKernValue() {
		return kernValue;
	}
	public final void setKernValue(int kernValue) {
		this.kernValue = kernValue;
	}

}
