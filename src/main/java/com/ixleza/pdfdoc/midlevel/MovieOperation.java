/*
 * Pairs each movie operation with the PDF name written for it and a code; NamedBitFlag finds a
 * constant by either, and forms no sets.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Operation names of a movie action.
 */
@AtalaInternal
public enum MovieOperation implements NamedBitFlag {
	PLAY(0, "Play"),
	STOP(1, "Stop"),
	PAUSE(2, "Pause"),
	RESUME(3, "Resume");

	private final int code;
	private final String label;

	MovieOperation(int code, String label) {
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
