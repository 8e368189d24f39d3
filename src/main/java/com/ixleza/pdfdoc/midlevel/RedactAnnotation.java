/*
 * Holds the entries of a redaction annotation as plain properties, each with a getter and a
 * setter. The constructor sets the annotation subtype to REDACT, so every instance is a redaction
 * annotation from the start. Q starts at its default justification, and the other fields start
 * empty.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A redaction annotation: the regions to remove, the colour to fill them with and the text to lay over them.
 */
@AtalaInternal
public class RedactAnnotation extends PdfMarkupAnnotation {
	private double[] quadPoints;
	private double[] ic;
	private AppearanceStream ro;
	private String overlayText;
	private boolean repeat;
	private String da;
	/**
	 * Starts at defaultQ(), which is LEFT_JUSTIFIED, so a new annotation has a justification
	 * before any is set.
	 */
	private Quadding q = defaultQ();

	public RedactAnnotation() {
		setAnnotSubType(AnnotationSubtype.REDACT);
	}

	@ParamSpec(flags = 4, version = 1.7)
	public final double[] getQuadPoints() {
		return quadPoints;
	}

	public final void setQuadPoints(double[] value) {
		quadPoints = value;
	}

	@ParamSpec(flags = 4, version = 1.7)
	public final double[] getIC() {
		return ic;
	}

	public final void setIC(double[] value) {
		ic = value;
	}

	@ParamSpec(flags = 5, version = 1.7)
	public final AppearanceStream getRO() {
		return ro;
	}

	public final void setRO(AppearanceStream value) {
		ro = value;
	}

	@ParamSpec(flags = 4, version = 1.7)
	public final String getOverlayText() {
		return overlayText;
	}

	public final void setOverlayText(String value) {
		overlayText = value;
	}

	@ParamSpec(flags = 4, version = 1.7)
	public final boolean getRepeat() {
		return repeat;
	}

	public final void setRepeat(boolean value) {
		repeat = value;
	}

	/**
	 * The default that Repeat reports; the field itself also starts false, as any uninitialized
	 * boolean field does.
	 */
	public static boolean defaultRepeat() {
		return false;
	}

	@ParamSpec(flags = 4, version = 1.7)
	public final String getDA() {
		return da;
	}

	public final void setDA(String value) {
		da = value;
	}

	@ParamSpec(flags = 0x204, version = 1.7)
	public final Quadding getQ() {
		return q;
	}

	public final void setQ(Quadding value) {
		q = value;
	}

	public static Quadding defaultQ() {
		return Quadding.LEFT_JUSTIFIED;
	}
}
