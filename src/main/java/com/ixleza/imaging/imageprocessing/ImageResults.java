package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;

/**
 * What an ImageCommand gives back: the image it made (or changed).
 */
public class ImageResults {
	private AtalaImage image;

	public ImageResults() {
	}

	public AtalaImage getImage() {
		return image;
	}

	/**
	 * Package-private, so only code in this package sets the image.
	 */
	void setImage(AtalaImage image) {
		this.image = image;
	}
}
