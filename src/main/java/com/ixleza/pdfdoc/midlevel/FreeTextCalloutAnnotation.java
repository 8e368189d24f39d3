package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A free text annotation with a callout line (/CL) from the text to a point, ended as /LE says.
 */
@AtalaInternal
public class FreeTextCalloutAnnotation extends FreeTextAnnotation {
	private double[] cl;
	/**
	 * LE starts at NONE, the value defaultLE returns.
	 */
	private LineEndingStyle le = LineEndingStyle.NONE;

	/**
	 * The free-text subtype is set by FreeTextAnnotation's constructor, which runs first; this
	 * constructor only adds the callout intent.
	 */
	public FreeTextCalloutAnnotation() {
		setIT(IntentType.FREE_TEXT_CALLOUT);
	}

	@ParamSpec(flags = 4, version = 1.6)
	public final double[] getCL() {
		return cl;
	}

	public final void setCL(double[] value) {
		cl = value;
	}

	@ParamSpec(flags = 12, version = 1.6)
	public final LineEndingStyle getLE() {
		return le;
	}

	public final void setLE(LineEndingStyle value) {
		le = value;
	}

	public static LineEndingStyle defaultLE() {
		return LineEndingStyle.NONE;
	}
}
