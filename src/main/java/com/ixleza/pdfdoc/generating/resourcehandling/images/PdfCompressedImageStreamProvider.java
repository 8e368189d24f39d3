package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.shared.Disposable;

/**
 * The compressed data of an image and of its mask, if it has one.
 */
public class PdfCompressedImageStreamProvider implements Disposable {
	private final StoredStream imageStream;
	private final StoredStream maskStream;
	private final boolean softMask;

	public PdfCompressedImageStreamProvider(StoredStream imageStream, StoredStream maskStream) {
		// Without the flag, the mask counts as a 1-bit stencil, not a soft mask.
		this(imageStream, maskStream, false);
	}

	public PdfCompressedImageStreamProvider(StoredStream imageStream, StoredStream maskStream, boolean softMask) {
		this.imageStream = imageStream;
		this.maskStream = maskStream;
		this.softMask = softMask;
	}

	public final StoredStream getImageStream() {
		return imageStream;
	}

	public final StoredStream getMaskStream() {
		return maskStream;
	}

	public final boolean hasMask() {
		return maskStream != null;
	}

	/**
	 * Whether the mask is a soft (8-bit) mask rather than a 1-bit stencil.
	 */
	public final boolean isSoftMask() {
		return softMask;
	}

	@Override
	public void dispose() {
		// The image stream must be non-null, or this throws NullPointerException.
		imageStream.dispose();
		// The mask is optional, so it is disposed only when present.
		if (maskStream != null)
			maskStream.dispose();
	}
}
