package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A text markup annotation (highlight, underline, squiggly, strike-out) over the quadrilaterals of its text.
 */
@AtalaInternal
public class TextMarkupAnnotation extends PdfMarkupAnnotation {
	private double[] quadPoints;

	/**
	 * The subtype is not checked; any AnnotationSubtype is accepted.
	 */
	public TextMarkupAnnotation(AnnotationSubtype subtype) {
		setAnnotSubType(subtype);
	}

	@ParamSpec(precision = 4)
	public final double[] getQuadPoints() {
		return quadPoints;
	}

	public final void setQuadPoints(double[] value) {
		// The array is held as passed, so the caller's later changes show here.
		quadPoints = value;
	}
}
