/*
 * Holds the AtalaImage given at construction and hands that same image back through getImage.
 */
package com.ixleza.annotate;

import com.ixleza.imaging.AtalaImage;

/**
 * The image an EmbeddedImageData carries.
 */
public class AnnotationImage {

	private final AtalaImage image;

	public AnnotationImage(AtalaImage image) {
		this.image = image;
	}

	public AtalaImage getImage() {
		return this.image;
	}
}
