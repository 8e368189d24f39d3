package com.ixleza.annotate;

/**
 * An annotation drawn with a pen (which may be null: no outline is drawn).
 */
abstract class OutlinedData extends AnnotationData {

	private AnnotationPen outline;

	@AtalaXmpProp
	public AnnotationPen getOutline() {
		return this.outline;
	}

	public void setOutline(AnnotationPen value) {
		this.outline = value;
	}

	@Override
	public OutlinedData clone() {
		OutlinedData copy = (OutlinedData) super.clone();
		// A null pen stays null in the copy, so the copy also draws no outline; otherwise the copy
		// owns its pen.
		if (this.outline != null)
			copy.outline = this.outline.clone();
		return copy;
	}
}
