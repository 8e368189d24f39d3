package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * What a viewer shows beside the pages: the catalog's /PageMode, and the viewer preferences'
 * /NonFullScreenPageMode (which allows only USE_NONE, USE_OUTLINES, USE_THUMBS and USE_OC). NONE stands for no value.
 */
@AtalaInternal
public enum NonFullScreenPageMode implements NamedBitFlag {
	/**
	 * Codes are sequential, not bits. canBeInSet stays false, so setvalueof returns null.
	 */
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

	@Override
	public int value() {
		return code;
	}

	@Override
	public String nameString() {
		return label;
	}
}
