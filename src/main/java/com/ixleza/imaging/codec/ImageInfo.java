package com.ixleza.imaging.codec;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;

import java.awt.Dimension;

/**
 * The size, pixel format and resolution of an image in a stream, read without decoding its pixels.
 */
public class ImageInfo {
	/**
	 * Width and height in pixels. getSize returns this same Dimension, so changes to it are
	 * shared.
	 */
	private final Dimension size;
	private final PixelFormat pixelFormat;
	private final Dpi resolution;

	public ImageInfo(Dimension size, PixelFormat pixelFormat, Dpi resolution) {
		this.size = size;
		this.pixelFormat = pixelFormat;
		this.resolution = resolution;
	}

	public Dimension getSize() {
		return size;
	}

	public PixelFormat getPixelFormat() {
		return pixelFormat;
	}

	public Dpi getResolution() {
		return resolution;
	}
}
