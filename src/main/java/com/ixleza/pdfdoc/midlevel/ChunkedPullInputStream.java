/*
 * Pulls bytes one at a time from a PdfFilterStream and keeps them in a growing list of 4096-byte
 * chunks, so they can be read again with ImageInputStream seeking. read asks loadChunkAt for the
 * chunk that covers the current stream position, and loadChunkAt calls pullChunk until that chunk
 * exists or the source runs dry. Chunks are only ever appended and never dropped, so any byte
 * pulled once stays readable at its position. totalLength counts every byte pulled so far, and
 * read uses it to detect the end.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.stream.ImageInputStreamImpl;

@AtalaInternal
public class ChunkedPullInputStream extends ImageInputStreamImpl {
	ArrayList<byte[]> chunks = new ArrayList<byte[]>();
	long chunkStart = -1L;
	long chunkEnd = -1;
	long bytesPulled = 0L;	
	long totalLength;
	
	byte[] currentChunk;
	
	private PdfFilterStream source;
	
	private final int CHUNK_SIZE = 4096;
	
	public ChunkedPullInputStream(PdfFilterStream source) {
		this.source = source;
	}

	/**
	 * Returns at once if position already lies in the current chunk. Otherwise it pulls whole
	 * chunks until the list reaches index position / 4096. It then clamps chunkEnd to the last
	 * byte pulled. For example, position 5000 with 6000 bytes pulled gives chunk 1, chunkStart
	 * 4096 and chunkEnd 5999.
	 */
	private boolean loadChunkAt(long position) throws IOException {
		if (position < chunkStart || position > chunkEnd) {
			int chunkNum = (int)(position / CHUNK_SIZE);
			boolean caughtUp = true;
			while (chunkNum >= chunks.size()) {
				caughtUp = pullChunk();
				// source exhausted before reaching the requested chunk
				if (!caughtUp)
					return false;
			}
			currentChunk = chunks.get(chunkNum);
			chunkStart = chunkNum * CHUNK_SIZE;
			chunkEnd = chunkStart + CHUNK_SIZE-1;
			if (chunkEnd > totalLength-1)
				chunkEnd = totalLength-1;
			return caughtUp;
		}
		return true;
	}
	
	/**
	 * Fills a new chunk until 4096 bytes are read or the source ends. An EOFException and a
	 * negative value both count as the end. A chunk with zero bytes is not stored and the method
	 * returns false, while a partial chunk is stored. Its chunkStart and chunkEnd values are
	 * overwritten by loadChunkAt afterwards.
	 */
	private boolean pullChunk() throws IOException {
		boolean rc = true;
		int count = CHUNK_SIZE;
		byte[] nextChunk = new byte[CHUNK_SIZE];
		for (int i=0; i<CHUNK_SIZE; i++) {
			int value = 0;
			try {
				value = source.pull();
			}
			catch (EOFException e) {
				value = -1;
			}
			if (value < 0) {
				count = i;
				break;
			}
			else {
				nextChunk[i] = (byte)value;
				bytesPulled++;
			}
		}
		chunkStart = chunkEnd + 1;
		chunkEnd = chunkStart + count-1;
		if (count == 0) {
			rc = false;
		}
		else {
			chunks.add(nextChunk);
		}
		totalLength += count;
		return rc;
	}

	@Override
	public int read() throws IOException {
		long position = getStreamPosition();
		loadChunkAt(position);
		// Past the last pulled byte, currentChunk may be stale or null, so this check must come
		// before indexing it.
		if (position >= totalLength)
			return -1;
		// The offset within the chunk is the position modulo 4096, so 5000 maps to index 904.
		byte b = currentChunk[(int)(position % CHUNK_SIZE)];
		streamPos++;
		return ((int)b)&0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int len) throws IOException {
		for (int i=0; i<len; i++) {
			int b = read();
			// Returns the count copied so far, or -1 if the very first byte was already at the
			// end.
			if (b < 0)
				return i == 0 ? -1 : i;
			buffer[offset+i] = (byte)b;
		}
		return len;
	}
}
