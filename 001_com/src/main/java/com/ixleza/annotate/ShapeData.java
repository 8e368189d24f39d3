package com.ixleza.annotate;

/**
 * An annotation drawn as a shape: filled with a brush and outlined with a pen (either may be null: not drawn).
 */
abstract class ShapeData extends AnnotationData {

	private AnnotationBrush fill;
	private AnnotationPen outline;

	@AtalaXmpProp
	public AnnotationBrush getFill() {
		return this.fill;
	}

	public void setFill(AnnotationBrush value) {
		this.fill = value;
	}

	@AtalaXmpProp
	public AnnotationPen getOutline() {
		return this.outline;
	}

	public void setOutline(AnnotationPen value) {
		this.outline = value;
	}

	@Override
	public ShapeData clone() {
		ShapeData copy = (ShapeData) super.clone();
		if (this.fill != null)
			copy.fill = this.fill.clone();
		if (this.outline != null)
			copy.outline = this.outline.clone();
		return copy;
	}
}
