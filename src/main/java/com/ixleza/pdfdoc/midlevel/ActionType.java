/*
 * Lists the action types, each with a numeric code and the name written after /S in an action
 * dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /S names of actions.
 */
@AtalaInternal
public enum ActionType implements NamedBitFlag {
	/**
	 * Codes run from 0 to 11 in declaration order, so each one equals the constant's ordinal.
	 */
	GO_TO(0, "GoTo"),
	HIDE(1, "Hide"),
	JAVA_SCRIPT(2, "JavaScript"),
	LAUNCH(3, "Launch"),
	MOVIE(4, "Movie"),
	NAMED(5, "Named"),
	RESET_FORM(6, "ResetForm"),
	SOUND(7, "Sound"),
	SUBMIT_FORM(8, "SubmitForm"),
	THREAD(9, "Thread"),
	TRANS(10, "Trans"),
	URI(11, "URI");

	private final int code;
	private final String label;

	ActionType(int code, String label) {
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
