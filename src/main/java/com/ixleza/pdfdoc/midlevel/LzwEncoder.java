/*
 * Encodes pushed bytes as LZW codes and writes them through a BitWriter to the next stage. current
 * grows while current plus the new byte is in codeTable. Otherwise that longer sequence is added,
 * current's code is written, and current restarts from the byte. onBegin sets codeBits above
 * MAX_CODE_BITS and nextCode to 0, so the first byte causes resetTable to write a clear code.
 * onEnd writes the pending code, then EOD_CODE, and flushes.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class LzwEncoder extends PushFilter {

    private final char CLEAR_CODE = 256;
    private final char EOD_CODE = 257;
    private final char MAX_CODE_BITS = 12;
    private BitWriter writer;
    private int codeBits = 13;
    private CodeTable codeTable = new CodeTable();
    private int nextCode;
    private ByteSequence current = new ByteSequence();

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        for (int i = 0; i < length; ++i) {
            byte b = input[start + i];
            // A width beyond 12 bits means the table is full, so it is cleared before this byte is
            // handled.
            if (codeBits > MAX_CODE_BITS) {
                resetTable();
            }
            ByteSequence currentB = current.add(b);
            if (codeTable.contains(currentB)) {
                current = currentB;
            } else {
                codeTable.put(currentB, nextCode++);
                writer.write(codeBits, codeTable.get(current));
                // A power-of-two test: when nextCode becomes 512, 1024 or 2048, later codes are
                // written one bit wider.
                if ((nextCode & (nextCode - 1)) == 0) {
                    ++codeBits;
                }
                current = new ByteSequence(b);
            }
        }
        return length;
    }

    private void resetTable() throws IOException {
        codeTable.clear();
        codeBits = 9;
        // The first clear code is written at 9 bits because nextCode is still 0. Later clear codes
        // are written at MAX_CODE_BITS, the width in use when the table filled.
        writer.write(nextCode == 0 ? codeBits : MAX_CODE_BITS, CLEAR_CODE);
        nextCode = CLEAR_CODE + 2;
    }

    @Override
    protected void onBegin() {
        writer = new BitWriter(getNext());
        codeBits = MAX_CODE_BITS + 1;
        nextCode = 0;
        current = new ByteSequence();
    }

    @Override
    protected long onEnd() {
        try {
            if (current.length() > 0)
                writer.write(codeBits, codeTable.get(current));
            // If the last code made the width overflow, the table is reset so that EOD_CODE is
            // written at 9 bits.
            if (codeBits > MAX_CODE_BITS) {
                resetTable();
            }
            writer.write(codeBits, EOD_CODE);
            writer.flush();
        } catch (IOException ex) {
            throw new PdfException(ex.getMessage());
        }
        return writer.getTotalBytesWritten();
    }

    @Override
    protected boolean onReset() {
        return true;
    }
}
