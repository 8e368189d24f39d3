package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * A page boundary named by the viewer preferences' /ViewArea, /ViewClip, /PrintArea and /PrintClip.
 */
@AtalaInternal
public enum MLViewBox implements BitFlag {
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

	private static HashMap<String, MLViewBox> byName;
	private static HashMap<Integer, MLViewBox> byCode;

	static {
		byName = new HashMap<String, MLViewBox>();
		byCode = new HashMap<Integer, MLViewBox>();
		for (MLViewBox b : values()) {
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
	public EnumSet<MLViewBox> setvalueof(int value) {
		return null;
	}
}
