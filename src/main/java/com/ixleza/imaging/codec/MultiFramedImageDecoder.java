/*
 * Extends the single-image decoder contract with frame-indexed queries: a caller can count a
 * stream's frames, then ask for the info or the pixels of one frame by its index.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * A decoder for formats that hold several images (frames, pages).
 */
public abstract class MultiFramedImageDecoder extends ImageDecoder {
	public abstract int getFrameCount(ImageInputStream stream) throws IOException;

	public abstract ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException;

	public abstract AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException;
}
