package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A page boundary named by the viewer preferences' /ViewArea, /ViewClip, /PrintArea and /PrintClip.
 */
@AtalaInternal
public enum MLViewBox implements NamedBitFlag {
	/**
	 * Codes run 0 to 4 in declaration order, and the labels are the PDF box key names.
	 */
	MEDIA_BOX(0, "MediaBox"),
	CROP_BOX(1, "CropBox"),
	BLEED_BOX(2, "BleedBox"),
	TRIM_BOX(3, "TrimBox"),
	ART_BOX(4, "ArtBox");

	private int code;
	private String label;

	MLViewBox(int code, String label) {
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
