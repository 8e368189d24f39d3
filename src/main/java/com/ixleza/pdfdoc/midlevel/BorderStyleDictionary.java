/*
 * Holds the w, s and d values of a border style dictionary in plain fields, each read through a
 * ParamSpec-annotated getter and changed through a setter. getType always reports BORDER_STYLE.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class BorderStyleDictionary extends PdfDictionary2 {
	private double w;
	private BorderStyleType s;
	private PdfObjectList d;

	/**
	 * A new instance starts with w 1, s BorderStyleType.S and a one-element list holding 3.
	 * defaultW and defaultS return the same first two values, so a fresh object equals its
	 * declared defaults.
	 */
	public BorderStyleDictionary() {
		w = 1;
		s = BorderStyleType.S;
		d = null;
		d = new PdfObjectList();
		d.add(3);
	}

    @ParamSpec(flags = 8)
    public final DictionaryType getType() {
        return DictionaryType.BORDER_STYLE;
    }

    @ParamSpec(flags = 4)
	public final double getW() {
		return w;
	}

	public final void setW(double value) {
		w = value;
	}

	public static double defaultW() {
		return 1;
	}

	@ParamSpec(flags = 12)
	public final BorderStyleType getS() {
		return s;
	}

	public final void setS(BorderStyleType value) {
		s = value;
	}

	public static BorderStyleType defaultS() {
		return BorderStyleType.S;
	}

	@ParamSpec(flags = 4)
	public final PdfObjectList getD() {
		return d;
	}

	public final void setD(PdfObjectList value) {
		d = value;
	}

}
