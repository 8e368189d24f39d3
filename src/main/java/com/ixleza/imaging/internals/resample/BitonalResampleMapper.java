/*
 * Resamples a rectangle of a 1-bit image into a 1-bit destination by point sampling. mapItAll
 * first works out the source bit for each destination column. It then walks the destination rows
 * from top to bottom, reads a source scanline only when the mapped row changes, and copies one bit
 * per pixel. Subclasses can override map to change the sampling rule.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.internals.BitOps;
import com.ixleza.imaging.internals.ProgressUtils;
import com.ixleza.imaging.memory.PixelAccessor;

/**
 * Resamples a rectangle of a 1-bit image to a 1-bit destination: each destination pixel takes the
 * source pixel under its centre.
 */
public class BitonalResampleMapper {
	private final int srcImageWidth;
	private final int srcX;
	private final int srcY;
	private final int srcWidth;
	private final int srcHeight;
	private final int destWidth;
	private final int destHeight;
	private final PixelAccessor src;
	private final PixelAccessor dest;

	public BitonalResampleMapper(int srcImageWidth, int srcX, int srcY, int srcWidth, int srcHeight,
			int destWidth, int destHeight, PixelAccessor src, PixelAccessor dest) {
		this.srcImageWidth = srcImageWidth;
		this.srcX = srcX;
		this.srcY = srcY;
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.destWidth = destWidth;
		this.destHeight = destHeight;
		this.src = src;
		this.dest = dest;
	}

	/**
	 * The source index (from the rectangle's start) of destination index i along an axis.
	 */
	int map(int i, int srcLength, int destLength) {
		// Scaling 2i+1 by 2 * destLength finds the centre of pixel i. For example, with 3 source
		// and 2 destination pixels, i=0 gives 3/4=0 and i=1 gives 9/4=2. The long arithmetic keeps
		// the product from overflowing int.
		return (int) Math.min(srcLength - 1, (2L * i + 1) * srcLength / (2L * destLength));
	}

	public void mapItAll(ProgressEventHandler progress, Object sender) {
		int[] columns = new int[destWidth];
		for (int x = 0; x < destWidth; x++)
			columns[x] = Math.min(srcImageWidth - 1, srcX + map(x, srcWidth, destWidth));
		byte[] row = new byte[src.getRowStride()];
		int loaded = -1;
		for (int y = 0; y < destHeight; y++) {
			if (ProgressUtils.makeProgress(progress, sender, y, destHeight))
				return;
			int sy = srcY + map(y, srcHeight, destHeight);
			// On enlargement several destination rows map to the same source row, so the scanline
			// buffer is reused until sy changes.
			if (sy != loaded)
				src.getReadOnlyScanline(loaded = sy, row);
			byte[] out = dest.acquireNextScanline();
			for (int x = 0; x < destWidth; x++)
				BitOps.setBitInRow(out, x, ((row[columns[x] >> 3] >> (7 - (columns[x] & 7))) & 1) != 0);
		}
		dest.releaseScanline();
	}
}
