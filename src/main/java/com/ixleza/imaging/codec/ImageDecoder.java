package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads one image format into AtalaImages.
 */
public abstract class ImageDecoder {
	/**
	 * Tells whether the stream, from its current position, holds this decoder's format.
	 */
	public abstract boolean isValidFormat(ImageInputStream stream) throws IOException;

	/**
	 * Size, pixel format and resolution, read from the current position without decoding pixels.
	 */
	public abstract ImageInfo getImageInfo(ImageInputStream stream) throws IOException;

	/**
	 * Decodes the image starting at the stream's current position.
	 */
	public abstract AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException;
}
