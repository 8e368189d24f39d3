/*
 * Holds a free text annotation's entries as plain fields with getters and setters. The constructor
 * fixes the subtype to FREE_TEXT, Q starts at the value defaultQ returns, and DS, RD and BE stay
 * null until set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A free text annotation: text shown on the page in its rectangle, in the default appearance's font.
 */
@AtalaInternal
public class FreeTextAnnotation extends PdfMarkupAnnotation {
	private String da = "";
	/**
	 * Initialised through defaultQ, so the field's starting value and the published default stay
	 * the same.
	 */
	private Quadding q = defaultQ();
	private String ds;
	private double[] rd;
	private LineStyleDictionary be;

	public FreeTextAnnotation() {
		setAnnotSubType(AnnotationSubtype.FREE_TEXT);
	}

	@ParamSpec
	public final String getDA() {
		return da;
	}

	public final void setDA(String value) {
		da = value;
	}

	@ParamSpec(flags = 0x204, version = 1.4)
	public final Quadding getQ() {
		return q;
	}

	public final void setQ(Quadding value) {
		q = value;
	}

	public static Quadding defaultQ() {
		return Quadding.LEFT_JUSTIFIED;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final String getDS() {
		return ds;
	}

	public final void setDS(String value) {
		ds = value;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final double[] getRD() {
		return rd;
	}

	public final void setRD(double[] value) {
		// The array is stored as passed, not copied, so later changes the caller makes to it show
		// through getRD.
		rd = value;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final LineStyleDictionary getBE() {
		return be;
	}

	public final void setBE(LineStyleDictionary value) {
		be = value;
	}
}
