package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * The /Subtype names of annotations.
 */
@AtalaInternal
public enum AnnotationSubtype implements BitFlag {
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

	private int code;
	private String label;

	AnnotationSubtype(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private static HashMap<String, AnnotationSubtype> byName;
	private static HashMap<Integer, AnnotationSubtype> byCode;

	static {
		byName = new HashMap<String, AnnotationSubtype>();
		byCode = new HashMap<Integer, AnnotationSubtype>();
		for (AnnotationSubtype b : values()) {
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
	public EnumSet<AnnotationSubtype> setvalueof(int value) {
		return null;
	}
}
