/*
 * Inverts an image in place. constructFinalImage hands back the source, so performActualCommand
 * complements every byte of each scanline of that image. It returns null, and apply then gives
 * that same image as the result.
 */
package com.ixleza.imaging.imageprocessing.channels;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.imageprocessing.ImageResults;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Inverts the image in place: every channel value v becomes max - v (a 1-bit image has its bits flipped).
 */
public class InvertCommand extends ImageCommand {
	/**
	 * Only these formats go through. For each of them a bitwise NOT is the inversion: 8-bit v
	 * becomes 255-v, and a 16-bit sample with both bytes flipped becomes 65535-v.
	 */
	private static final PixelFormat[] supportedFormats = { PixelFormat.PIXEL_1BPP_INDEXED,
			PixelFormat.PIXEL_8BPP_GRAYSCALE, PixelFormat.PIXEL_16BPP_GRAYSCALE, PixelFormat.PIXEL_24BPP_BGR,
			PixelFormat.PIXEL_32BPP_BGR, PixelFormat.PIXEL_48BPP_BGR };

	public InvertCommand() {
	}

	@Override
	public PixelFormat[] getSupportedPixelFormats() {
		return supportedFormats;
	}

	@Override
	protected AtalaImage constructFinalImage(AtalaImage source) {
		return source;
	}

	@Override
	protected AtalaImage performActualCommand(AtalaImage src, AtalaImage dest, Rectangle r,
			AtomicReference<ImageResults> results) {
		PixelAccessor pa = dest.getPixelMemory().acquirePixelAccessor();
		try {
			for (int y = 0; y < dest.getHeight(); y++) {
				byte[] row = pa.acquireScanline(y);
				// Every byte the scanline holds is flipped, not only those within the image width.
				for (int i = 0; i < row.length; i++)
					row[i] = (byte) ~row[i];
				pa.releaseScanline();
			}
		} finally {
			// The accessor is disposed in finally, so it is freed even when a scanline call
			// throws.
			pa.dispose();
		}
		// null tells apply that dest, here the source itself, is the result.
		return null;
	}
}
