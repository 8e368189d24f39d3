package com.ixleza.annotate;

/**
 * An annotation that shows text in a font and colour inside its bounds, over a fill and within an outline.
 */
public class TextData extends ShapeData {

	/**
	 * The text starts empty, while font and fontBrush start null; drawText draws nothing while
	 * text, font or brush is null.
	 */
	private String text = "";
	private AnnotationFont font;
	private AnnotationBrush fontBrush;

	@AtalaXmpProp
	public String getText() {
		return this.text;
	}

	public void setText(String value) {
		this.text = value;
	}

	@AtalaXmpProp
	public AnnotationFont getFont() {
		return this.font;
	}

	public void setFont(AnnotationFont value) {
		this.font = value;
	}

	@AtalaXmpProp
	public AnnotationBrush getFontBrush() {
		return this.fontBrush;
	}

	public void setFontBrush(AnnotationBrush value) {
		this.fontBrush = value;
	}

	@Override
	public TextData clone() {
		// Font and font brush are cloned when set. The text needs no copy, since a String is
		// immutable.
		TextData copy = (TextData) super.clone();
		if (this.font != null)
			copy.font = this.font.clone();
		if (this.fontBrush != null)
			copy.fontBrush = this.fontBrush.clone();
		return copy;
	}
}
