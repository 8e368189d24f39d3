package com.ixleza.annotate;

/**
 * An annotation drawn as a shape: filled with a brush and outlined with a pen (either may be null: not drawn).
 */
abstract class ShapeData extends OutlinedData {

	private AnnotationBrush fill;

	@AtalaXmpProp
	public AnnotationBrush getFill() {
		return this.fill;
	}

	public void setFill(AnnotationBrush value) {
		this.fill = value;
	}

	@Override
	public ShapeData clone() {
		ShapeData copy = (ShapeData) super.clone();
		// A null fill stays null in the copy, so the copy is also drawn unfilled; otherwise the
		// copy owns its brush.
		if (this.fill != null)
			copy.fill = this.fill.clone();
		return copy;
	}
}
