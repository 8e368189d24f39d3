package com.ixleza.imaging.memory;

/**
 * Row access to a PixelMemory. A scanline acquired for writing is the row itself, so what is
 * written to it is in the image at once; releasing only ends the acquisition.
 */
public class PixelAccessor {
	private final PixelMemory memory;
	/**
	 * Starts at 0. Both acquire methods move it, so sequential writes continue after the row last
	 * fetched by index.
	 */
	private int nextRow;

	PixelAccessor(PixelMemory memory) {
		this.memory = memory;
	}

	public int getRowStride() {
		return memory.getRowStride();
	}

	/**
	 * The row after the one last acquired (the first row on the first call), for writing.
	 */
	public byte[] acquireNextScanline() {
		return memory.row(nextRow++);
	}

	public byte[] acquireScanline(int y) {
		nextRow = y + 1;
		return memory.row(y);
	}

	public void releaseScanline() {
	}

	public void getReadOnlyScanline(int y, byte[] buffer) {
		// Copies at most one stride. A longer buffer keeps its tail bytes, and a shorter one
		// receives a truncated row.
		System.arraycopy(memory.row(y), 0, buffer, 0, Math.min(buffer.length, getRowStride()));
	}

	public byte[] getReadOnlyScanline(int y) {
		// A copy, so changes to it do not reach the image.
		return memory.row(y).clone();
	}

	/**
	 * Copies the same byte span of several consecutive rows into one buffer, row after row.
	 */
	public void getReadOnlyColumnSection(int startRow, int rowCount, int byteOffset, byte[] buffer,
			int bufferOffset, int bytesPerRow) {
		for (int i = 0; i < rowCount; i++) {
			// Rows land bytesPerRow apart in the buffer: with 4 bytes per row, the third row
			// starts at bufferOffset + 8.
			System.arraycopy(memory.row(startRow + i), byteOffset, buffer, bufferOffset + i * bytesPerRow, bytesPerRow);
		}
	}

	public void release() {
	}

	public void dispose() {
		release();
	}
}
