package com.ixleza.annotate;

/**
 * An annotation that carries its own image and shows it at its location.
 */
public class EmbeddedImageData extends AnnotationData {

	/**
	 * Null until setImage is called; the setter stores the reference it is given.
	 */
	private AnnotationImage image;

	public AnnotationImage getImage() {
		return this.image;
	}

	public void setImage(AnnotationImage value) {
		this.image = value;
	}
}
