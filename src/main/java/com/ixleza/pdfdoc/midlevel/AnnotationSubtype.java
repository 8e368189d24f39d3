/*
 * Lists the annotation /Subtype names, each paired with a numeric code through NamedBitFlag:
 * value() gives the code and nameString() gives the name as it is written in PDF.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The /Subtype names of annotations.
 */
@AtalaInternal
public enum AnnotationSubtype implements NamedBitFlag {
	/**
	 * The codes run from 0 to 19 in declaration order, so each constant's code equals its ordinal.
	 */
	TEXT(0, "Text"),
	LINK(1, "Link"),
	FREE_TEXT(2, "FreeText"),
	LINE(3, "Line"),
	SQUARE(4, "Square"),
	CIRCLE(5, "Circle"),
	POLYGON(6, "Polygon"),
	POLY_LINE(7, "PolyLine"),
	HIGHLIGHT(8, "Highlight"),
	UNDERLINE(9, "Underline"),
	SQUIGGLY(10, "Squiggly"),
	STRIKE_OUT(11, "StrikeOut"),
	STAMP(12, "Stamp"),
	CARET(13, "Caret"),
	INK(14, "Ink"),
	POPUP(15, "Popup"),
	SOUND(16, "Sound"),
	WIDGET(17, "Widget"),
	WATERMARK(18, "Watermark"),
	REDACT(19, "Redact");

	private final int code;
	private final String label;

	AnnotationSubtype(int code, String label) {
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
