/*
 * Writes each pushed byte as two uppercase hex digits, high nibble first, into a buffer that onEnd
 * flushes. It holds no state across bytes, so onBegin does nothing and reset always succeeds.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/// <summary>
/// ASCII Hex-encoded stream
/// </summary>
@AtalaInternal
public class AsciiHexEncoder extends PushFilter {

    private static final int BUFFER_SIZE = 512;
    private BufferedOutputStage buffer = new BufferedOutputStage(this, BUFFER_SIZE);
    private static byte[] HEX_DIGITS = new byte[]{(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'};

    /**
     * Masking to four bits keeps the index within HEX_DIGITS even for sign-extended input. For
     * byte 0xA7, inb >> 4 is -6, which masks to 0xA and gives 'A'; the second call gives '7'.
     */
    private void writeNibble(int nibble) throws IOException {
        buffer.write(HEX_DIGITS, nibble & 0x0f, 1);
    }

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        for (int i = 0; i < length; ++i) {
            byte inb = input[start + i];
            writeNibble(inb >> 4);
            writeNibble(inb);
        }
        // Reports the number of input bytes consumed, not the twice-as-many hex digits written.
        return length;
    }

    @Override
    protected void onBegin() {
    }

    @Override
    protected long onEnd() {
        // Returns the result of buffer.flush() only when there is buffered output, and 0 when the
        // buffer is empty or flushing throws.
        if (!buffer.isEmpty()) {
            try {
                return buffer.flush();
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    protected boolean onReset() {
        return true;
    }
}
