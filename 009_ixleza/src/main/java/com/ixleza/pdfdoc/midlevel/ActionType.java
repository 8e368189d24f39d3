package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /S names of actions.
 */
@AtalaInternal
public enum ActionType implements BitFlag {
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

	private int code;
	private String label;

	ActionType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, ActionType> byName;
	private static HashMap<Integer, ActionType> byCode;

	static {
		byName = new HashMap<String, ActionType>();
		byCode = new HashMap<Integer, ActionType>();
		for (ActionType b : values()) {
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
	public EnumSet<ActionType> setvalueof(int value) {
		return null;
	}
}
