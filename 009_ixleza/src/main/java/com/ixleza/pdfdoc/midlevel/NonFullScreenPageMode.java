package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * What a viewer shows beside the pages: the catalog's /PageMode, and the viewer preferences'
 * /NonFullScreenPageMode (which allows only USE_NONE, USE_OUTLINES, USE_THUMBS and USE_OC). NONE stands for no value.
 */
@AtalaInternal
public enum NonFullScreenPageMode implements BitFlag {
	NONE(0, "None"),
	USE_NONE(1, "UseNone"),
	USE_OUTLINES(2, "UseOutlines"),
	USE_THUMBS(3, "UseThumbs"),
	FULL_SCREEN(4, "FullScreen"),
	USE_OC(5, "UseOC"),
	USE_ATTACHMENTS(6, "UseAttachments");

	private int code;
	private String label;

	NonFullScreenPageMode(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, NonFullScreenPageMode> byName;
	private static HashMap<Integer, NonFullScreenPageMode> byCode;

	static {
		byName = new HashMap<String, NonFullScreenPageMode>();
		byCode = new HashMap<Integer, NonFullScreenPageMode>();
		for (NonFullScreenPageMode b : values()) {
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
	public EnumSet<NonFullScreenPageMode> setvalueof(int value) {
		return null;
	}
}
