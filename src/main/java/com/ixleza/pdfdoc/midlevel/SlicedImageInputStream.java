/*
 * Exposes a window of sliceLength bytes, starting at sliceOffset in another ImageInputStream, as a
 * stream whose positions begin at 0. Reads are clipped so they never pass the end of the window.
 * seek and getStreamPosition convert between window positions and source positions by adding or
 * subtracting the offset. The constructor moves the source to the start of the window and ignores
 * any IOException from that seek.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

@AtalaInternal
public class SlicedImageInputStream extends ImageInputStreamImpl {
	private ImageInputStream sourceStream;
	private long sliceLength;
	
	private long sliceOffset;
	
	private long relPosition;

	public SlicedImageInputStream(ImageInputStream source, long offsetInSource, int sliceLength) {
		super();
		sourceStream = source;
		sliceOffset = offsetInSource;
		this.sliceLength = sliceLength;
		relPosition = 0;
		// try to seek
		try {
			sourceStream.seek(offsetInSource);
		}
		catch (IOException e) {
		}
	}



	@Override
	public int read() throws IOException {
		// Goes through the array read so the clipping at the end of the slice also applies to
		// single bytes.
		byte[] buf = new byte[1];
		int length = read(buf, 0, 1);
		if (length <= 0)
			return -1;
		return ((int)buf[0]) & 0xff;
	}



	@Override
	public int read(byte[] buffer, int offset, int len) throws IOException {
		int size = len;
		// Shrinks the request to what remains in the slice. For example, with sliceLength 100,
		// relPosition 90 and len 20, only 10 bytes are requested.
		if ((relPosition + size) > sliceLength) {
			size = (int)(sliceLength - relPosition);
			// shouldn't be negative...
			if (size < 0)
				size = 0;
		}
		// A zero-length request returns 0, while a request at the end of the slice returns -1.
		if (size == 0)
			return len == 0 ? 0 : -1;
		int read = sourceStream.read(buffer, offset, size);
		if (read > 0)
			relPosition += read;
		return read;
	}



	@Override
	public void seek(long position) throws IOException {
		relPosition = position;
		sourceStream.seek(sliceOffset + relPosition);
	}



	@Override
	public long getStreamPosition() throws IOException {
		return sourceStream.getStreamPosition() - sliceOffset;
	}



	@Override
	public long length() {
		return sliceLength;
	}

}
