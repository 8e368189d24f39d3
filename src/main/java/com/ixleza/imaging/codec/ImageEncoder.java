/*
 * Base for writers of one image format: subclasses save an image to an output stream and say which
 * pixel formats they take, and can read a flush flag that callers may set.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

/**
 * Writes AtalaImages in one image format.
 */
public abstract class ImageEncoder {
	private boolean flushStreamOnSave = true;

	public abstract void save(ImageOutputStream stream, AtalaImage image, ProgressEventHandler progress) throws IOException;

	public abstract boolean isPixelFormatSupported(PixelFormat pixelFormat);

	public boolean getFlushStreamOnSave() {
		return flushStreamOnSave;
	}

	public void setFlushStreamOnSave(boolean value) {
		flushStreamOnSave = value;
	}
}
