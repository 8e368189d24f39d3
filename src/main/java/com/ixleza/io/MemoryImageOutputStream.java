/*
 * Keeps written bytes in a growing array. Reads and writes share streamPos, so data can be
 * written, sought back to and read again. count marks the end of the furthest byte written.
 */
package com.ixleza.io;

import java.io.IOException;
import java.util.Arrays;

import javax.imageio.stream.ImageOutputStreamImpl;

/**
 * An image output stream that writes to memory; what was written can be read back from it.
 */
public class MemoryImageOutputStream extends ImageOutputStreamImpl {
    /**
     * Starts at 256 bytes and grows on demand in write.
     */
    private byte[] buffer = new byte[256];
    private int count;

    public MemoryImageOutputStream() {
    }

    @Override
    public int read() throws IOException {
        checkClosed();
        bitOffset = 0;
        return streamPos < count ? buffer[(int) streamPos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkClosed();
        bitOffset = 0;
        if (len == 0) {
            return 0;
        }
        if (streamPos >= count) {
            return -1;
        }
        int n = (int) Math.min(len, count - streamPos);
        System.arraycopy(buffer, (int) streamPos, b, off, n);
        streamPos += n;
        return n;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        checkClosed();
        // Writes out any partly filled byte left by bit writes before byte data goes in.
        flushBits();
        int end = (int) streamPos + len;
        if (end > buffer.length) {
            // Grows to double the size, or to exactly the end if that is larger. For a 256-byte
            // buffer, a write ending at 300 gives 512, and one ending at 600 gives 600.
            buffer = Arrays.copyOf(buffer, Math.max(end, buffer.length * 2));
        }
        System.arraycopy(b, off, buffer, (int) streamPos, len);
        streamPos = end;
        // count only grows, so overwriting earlier bytes after a seek does not shorten the data.
        count = Math.max(count, end);
    }

    @Override
    public long length() {
        return count;
    }

    /**
     * Returns a copy of everything written.
     */
    public byte[] toArray() {
        return Arrays.copyOf(buffer, count);
    }
}
