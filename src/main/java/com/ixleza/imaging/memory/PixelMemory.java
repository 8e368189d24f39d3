package com.ixleza.imaging.memory;

/**
 * The pixel rows of an image, each row padded to its row stride.
 */
public class PixelMemory {
	private final byte[][] rows;
	private final int rowStride;

	public PixelMemory(int rowStride, int height) {
		this.rowStride = rowStride;
		this.rows = new byte[height][rowStride];
		// Registered with the tracker on construction, and a height of 0 is still counted as one
		// row. Call dispose exactly once, because a second call throws.
		PixelMemoryTracker.getMemory().memoryAllocated(this, (long) rowStride * Math.max(height, 1));
	}

	public PixelAccessor acquirePixelAccessor() {
		return new PixelAccessor(this);
	}

	public int getHeight() {
		return rows.length;
	}

	public int getRowStride() {
		return rowStride;
	}

	byte[] row(int y) {
		return rows[y];
	}

	/**
	 * Gives the memory back to the tracker.
	 */
	public void dispose() {
		PixelMemoryTracker.getMemory().memoryFreed(this);
	}
}
