/*
 * Decodes variable-width LZW codes read by a BitReader over the previous stage. Codes 0–255 are
 * single bytes, 256 clears the table, and 257 ends the data. New entries start at 258, and the
 * code width grows from 9 bits as the table fills. decodeNext turns one code into bytes in pending
 * and hands them out one at a time. onPull reads through a DecodeStream that onBegin builds over
 * an LzwByteSource pointing back at this decoder, or calls decodeNext directly when there is none.
 * Once finished is set, every later read returns -1.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayDeque;

@AtalaInternal
public class LzwDecoder extends PdfFilterStream {

    private final char CLEAR_CODE = 256;
    private final char EOD_CODE = 257;
    private BitReader bitReader;
    private int codeBits = 9;
    /**
     * Indexed by code; 8192 slots, with the first 256 holding single bytes.
     */
    private byte[][] table;
    private char previousCode;
    private int nextCode;
    byte[] output;
    private DecodeStream filter;
    private PdfDictionary2 parms;
    private boolean finished = false;
    /**
     * Bytes of the most recently decoded string that have not yet been returned.
     */
    private ArrayDeque<Byte> pending = new ArrayDeque<>();

    public LzwDecoder(PdfDictionary2 parms) {
        this.parms = parms;
    }

    public LzwDecoder() {
        this(null);
    }

    @Override
    protected void onWrap() {

    }

    /**
     * Slots 256 and 257 stay null because they are control codes, so the first new entry gets code
     * 258.
     */
    private void resetTable() {
        table = new byte[8192][];
        for (int i = 0; i < 256; ++i) {
            table[i] = new byte[]{(byte) i};
        }
        nextCode = 258;
        codeBits = 9;
    }

    private byte[] extend(byte[] base, byte b) {
        byte[] newVec = new byte[base.length + 1];
        System.arraycopy(base, 0, newVec, 0, base.length);
        newVec[base.length] = b;
        return newVec;
    }

    private void addEntry(byte[] vec) {
        // When the table is full, new entries are dropped silently and the width stays the same.
        if (nextCode >= table.length) {
            return;
        }
        table[nextCode++] = vec;
        // The width grows one entry before each power of two. After entry 510 is added, nextCode
        // becomes 511 and codes are then read at 10 bits.
        if (nextCode == 511 || nextCode == 1023 || nextCode == 2047) {
            codeBits += 1;
        }
    }

    private void addExtended(byte[] base, byte b) {
        addEntry(extend(base, b));
    }

    private void enqueue(byte[] b) {
        for (byte v : b) {
            pending.addLast(v);
        }
    }

    @Override
    protected void onBegin() {
        pending.clear();
        codeBits = 9;
        finished = false;
        resetTable();
        bitReader = new BitReader(getPrev());
        ByteSource input = new LzwByteSource(this);
        filter = DecodeStream.fromParms(input, parms);
    }

    @Override
    protected void onEnd() {
    }

    @Override
    protected boolean onReset() {
        return true;
    }

    private int decodeNext() throws IOException {
        if (finished) {
            return -1;
        }
        // A new code is read only after all bytes of the previous string have been handed out.
        if (pending.size() == 0) {
            char[] code = new char[1];
            if (!bitReader.read(codeBits, code)) {
                finished = true;
                return -1;
            }
            if (code[0] == EOD_CODE) {
                finished = true;
                return -1;
            }
            if (code[0] == CLEAR_CODE) {
                // After a clear, the next code must be a plain table entry. It is output without
                // adding any entry and becomes the previous code.
                resetTable();
                if (bitReader.read(codeBits, code)) {
                    if (code[0] == EOD_CODE || code[0] >= table.length || table[code[0]] == null) {
                        finished = true;
                        return -1;
                    }
                    enqueue(table[code[0]]);
                    previousCode = code[0];
                } else {
                    finished = true;
                    return -1;
                }
            } else if (previousCode >= table.length || table[previousCode] == null) {
                finished = true;
                return -1;
            } else if (code[0] < nextCode) {
                if (table[code[0]] == null) {
                    finished = true;
                    return -1;
                }
                output = table[code[0]];
                enqueue(output);
                addExtended(table[previousCode], output[0]);
                previousCode = code[0];
            } else {
                if (code[0] != nextCode || nextCode >= table.length) {
                    finished = true;
                    return -1;
                }
                output = table[previousCode];
                output = extend(output, output[0]);
                enqueue(output);
                addEntry(output);
                previousCode = code[0];
            }
        }
        // The mask returns a value from 0 to 255, so a byte can never be confused with the -1 end
        // marker.
        return pending.removeFirst() & 0xff;
    }

    @Override
    protected int onPull() throws IOException {
        if (filter != null) {
            return filter.read();
        } else {
            return decodeNext();
        }
    }

    static int readNext(LzwDecoder decoder) throws IOException {
        return decoder.decodeNext();
    }
}
