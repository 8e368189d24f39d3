/*
 * Pairs each typed dictionary kind with a numeric code and the /Type name written for it. value()
 * returns the code and nameString() the name.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Type names of typed dictionaries.
 */
@AtalaInternal
public enum DictionaryType implements NamedBitFlag {
	/**
	 * Codes run 0 to 12 in declaration order.
	 */
	ACTION(0, "Action"),
	BORDER_STYLE(1, "Border"),
	ENCODING(2, "Encoding"),
	FILE_SPEC(3, "Filespec"),
	FONT(4, "Font"),
	GROUP(5, "Group"),
	OUTLINES(6, "Outlines"),
	OUTPUT_INTENT(7, "OutputIntent"),
	SIG_REF(8, "SigRef"),
	TRANSFORM_PARAMS(9, "TransformParams"),
	IXLEZA_RESOURCE_MAP_JAVA(10, "IxlezaResourceMapJava"),
	IXLEZA_RESOURCE_MAP_ITEM_JAVA(11, "IxlezaResourceMapItemJava"),
	X_OBJECT(12, "XObject");

	private int code;
	private String label;

	DictionaryType(int code, String label) {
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
