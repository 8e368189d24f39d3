/*
 * Serves an in-memory byte array through the ImageIO ImageInputStream API. The inherited streamPos
 * is the read position, so the base class's seek and mark work over the array.
 */
package com.ixleza.io;

import java.io.IOException;

import javax.imageio.stream.ImageInputStreamImpl;

/**
 * An image input stream that reads a byte array.
 */
public class ByteArrayImageInputStream extends ImageInputStreamImpl {
    private final byte[] data;

    public ByteArrayImageInputStream(byte[] data) {
        this.data = data;
    }

    @Override
    public int read() throws IOException {
        checkClosed();
        // Byte reads reset the bit offset, as the ImageInputStream contract requires.
        bitOffset = 0;
        return streamPos < data.length ? data[(int) streamPos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkClosed();
        bitOffset = 0;
        if (len == 0) {
            return 0;
        }
        if (streamPos >= data.length) {
            return -1;
        }
        // The count is capped by the bytes left. With 10 bytes, position 8 and len 5, only 2 are
        // copied.
        int n = (int) Math.min(len, data.length - streamPos);
        System.arraycopy(data, (int) streamPos, b, off, n);
        streamPos += n;
        return n;
    }

    @Override
    public long length() {
        return data.length;
    }
}
