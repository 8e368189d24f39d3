/*
 * Turns pushed bytes into base-85 printable text, held in a BufferedOutputStage until onEnd
 * flushes it. onPush packs every four bytes big-endian into group, then writes five digits for a
 * nonzero group or the single EOD_MARKER byte for an all-zero group. lineLength tracks output so
 * NEWLINE can be inserted near MAX_LINE_LENGTH. onEnd encodes any leftover partial group, writes
 * EOD_SUFFIX, flushes and returns bytesWritten. onBegin and onReset clear every counter and the
 * pending group.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/// <summary>
/// ASCII/Base85 encoder - binary to printable text coder
/// 
/// </summary>
@AtalaInternal
public class Ascii85Encoder extends PushFilter {

    private static final int BUFFER_SIZE = 512;
    /**
     * Output is buffered here and only flushed explicitly in onEnd.
     */
    private BufferedOutputStage buffer;
    /**
     * Count of bytes already packed into group, from 0 to 3 between calls.
     */
    private int groupLength = 0;
    private long group;
    private int lineLength = 0;
    private final int MAX_LINE_LENGTH = 80;
    /**
     * Running total of bytes handed to the buffer; onEnd returns it.
     */
    private long bytesWritten = 0;
    private final byte[] NEWLINE = new byte[]{(byte) 0x0d, (byte) 0x0d};
    private final byte[] EOD_MARKER = new byte[]{(byte) 'z'};
    private final byte[] EOD_SUFFIX = new byte[]{(byte) '~', (byte) '>'};
    /**
     * Scratch space for the five digits of one group, reused across calls.
     */
    private byte[] tuple = new byte[5];

    public Ascii85Encoder() {
        buffer = new BufferedOutputStage(this, BUFFER_SIZE);
    }

    /**
     * Every output byte goes through here so that bytesWritten stays equal to what was given to
     * the buffer.
     */
    private void writeRaw(byte[] input, int start, int length) throws IOException {
        buffer.write(input, start, length);
        bytesWritten += length;
    }

    private void newLine() throws IOException {
        lineLength = 0;
        writeRaw(NEWLINE, 0, NEWLINE.length);
    }

    /**
     * Builds base-85 digits from least to most significant by repeated remainder and division by
     * 85, adding 33 to each digit, and writes the first len+1 of them. For example, a full group
     * with value 1 (len 4) becomes four '!' followed by '"'. A partial group of n bytes sits in
     * the high bytes of g, so its first n+1 digits carry it. lineLength grows by len, not by the
     * number of characters written.
     */
    private void encodeGroup(long g, int len) throws IOException {
        tuple[4] = (byte) ((g % 85) + 33);
        g /= 85;
        tuple[3] = (byte) ((g % 85) + 33);
        g /= 85;
        tuple[2] = (byte) ((g % 85) + 33);
        g /= 85;
        tuple[1] = (byte) ((g % 85) + 33);
        g /= 85;
        tuple[0] = (byte) ((g % 85) + 33);
        writeRaw(tuple, 0, len + 1);
        lineLength += len;
        if (lineLength >= MAX_LINE_LENGTH) {
            newLine();
        }
    }

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        for (int i = 0; i < length; ++i) {
            byte nextByte = input[start + i];
            // The switch sees the value before the increment, so on the fourth byte groupLength is
            // already 4 when encodeGroup runs, and five digits are written.
            switch (groupLength++) {
                case 0:
                    group |= (long) (nextByte & 255) << 24;
                    break;
                case 1:
                    group |= (long) (nextByte & 255) << 16;
                    break;
                case 2:
                    group |= (long) (nextByte & 255) << 8;
                    break;
                case 3:
                    group |= (long) (nextByte & 255);
                    if (group != 0) {
                        encodeGroup(group, groupLength);
                    } else {
                        writeRaw(EOD_MARKER, 0, EOD_MARKER.length);
                        // The post-increment compares the old length and then counts the one byte
                        // just written.
                        if (lineLength++ >= MAX_LINE_LENGTH) {
                            newLine();
                        }
                    }
                    // group must be cleared here because each case ORs bytes into it instead of
                    // assigning.
                    groupLength = 0;
                    group = 0;
                    break;
            }
        }
        return length;
    }

    @Override
    protected void onBegin() {
        groupLength = 0;
        group = 0;
        lineLength = 0;
        bytesWritten = 0;
    }

    @Override
    protected long onEnd() {
        try {
            // Encodes a trailing group of 1 to 3 bytes, whose missing low bytes are still zero.
            if (groupLength > 0) {
                encodeGroup(group, groupLength);
            }
            // Starts a new line first if the two-byte suffix would push the line past
            // MAX_LINE_LENGTH.
            if ((lineLength + 2) > MAX_LINE_LENGTH) {
                newLine();
            }
            writeRaw(EOD_SUFFIX, 0, EOD_SUFFIX.length);
            buffer.flush();
        } catch (IOException e) {
        }
        return bytesWritten;
    }

    @Override
    protected boolean onReset() {
        groupLength = 0;
        group = 0;
        lineLength = 0;
        bytesWritten = 0;
        return true;
    }
}
