/*
 * Streams an image's pixel rows out one byte at a time, reordering or dropping bytes within each
 * row according to a ChannelLayout and optionally inverting them. The constructor builds a map
 * from output byte to source byte for one row. onBegin acquires a pixel accessor and rewinds,
 * onPull refills a one-row buffer whenever it runs dry and returns -1 after the last row, and
 * onEnd releases the accessor. Wrapping is not supported.
 */
package com.ixleza.joltimage.pdfdoc.bridge;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.imaging.memory.PixelMemory;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PdfFilterStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ScanlineStream extends PdfFilterStream {
    PixelMemory pixelMemory;
    PixelAccessor accessor;
    /**
     * position is the next buffer index to return, and row is the row held in the buffer (-1
     * before the first row).
     */
    int position;
    int row;
    boolean inverted;
    /**
     * sourceIndices[i] is the index in the raw scanline that feeds buffer[i]; buffer holds one
     * transformed row.
     */
    int[] sourceIndices;
    byte[] buffer;
    private int width;
    private int rowBytes;

    /**
     * A sentinel far outside any real offset that marks a source byte to drop.
     */
    private static final int SKIP_VALUE = -32767;

    public ScanlineStream(AtalaImage sourceImage, boolean invert, ChannelLayout layout) {
        this.pixelMemory = sourceImage.getPixelMemory();
        this.width = sourceImage.getWidth();
        // The byte length of one scanline, computed from bits per pixel and width with a row
        // alignment of 1.
        this.rowBytes = PixelFormatUtilities.paddedRowWidth(PixelFormatUtilities.bitsPerPixel(sourceImage.getPixelFormat()), width, 1);

        this.sourceIndices = buildIndexMap(layout, rowBytes, sourceImage.getPixelFormat());
        this.buffer = new byte[sourceIndices.length];

        this.inverted = invert;
    }

    /**
     * For each source byte i the output index is i + base[i % l]. For example, rgbOffsets on a BGR
     * row maps 0→2, 1→1, 2→0, 3→5, so B,G,R become R,G,B. gridOffsets on 32bpp data emits 3 bytes
     * per 4 and drops the fourth.
     */
    private static int[] buildIndexMap(ChannelLayout layout, int sourceLength, PixelFormat format) {
        int[] baseIdx = baseOffsets;

        switch (layout) {
            // R_G_B_ALL keeps every byte in place, whatever the format.
            case R_G_B_ALL:
                break;
            case R_G_B_GRID:
                switch (format) {
                    case PIXEL_24BPP_BGR: {
                        baseIdx = rgbOffsets;
                        break;
                    }
                    case PIXEL_32BPP_BGR:
                    case PIXEL_32BPP_BGRA: {
                        baseIdx = gridOffsets;
                        break;
                    }
                    default:
                        throw new IllegalArgumentException(messages[4]);
                }
                break;
            case BGRA_B:
                // Each of the following layouts is valid for exactly one pixel format and throws
                // on any other.
                if (format != PixelFormat.PIXEL_32BPP_BGRA)
                    throw new IllegalArgumentException(messages[2]);
                baseIdx = bgraAltOffsets;
                break;
            case BGRA_G:
                if (format != PixelFormat.PIXEL_32BPP_BGRA)
                    throw new IllegalArgumentException(messages[6]);
                baseIdx = bgraOffsets;
                break;
            case M_M:
                if (format != PixelFormat.PIXEL_16BPP_GRAYSCALE)
                    throw new IllegalArgumentException(messages[1]);
                baseIdx = grayOffsets;
                break;
            case C_C_M_M_Y_Y_K_K:
                if (format != PixelFormat.PIXEL_32BPP_CMYK)
                    throw new IllegalArgumentException(messages[3]);
                baseIdx = cmykOffsets;
                break;
            default:
                throw new IllegalArgumentException(messages[5]);
        }
        // map each output byte to its source byte in the row; SKIP_VALUE drops the byte
        List<Integer> mapping = new ArrayList<Integer>();

        int l = baseIdx.length;
        // The loop covers every byte of the row, including padding, so the output length depends
        // on rowBytes and on how many sentinels the pattern holds.
        for (int i = 0; i < sourceLength; i++) {
            int offset = baseIdx[i % l];
            if (offset == SKIP_VALUE)
                continue;
            mapping.add(i + offset);
        }

        int[] fin = new int[mapping.size()];
        for (int i = 0; i < fin.length; i++)
            fin[i] = mapping.get(i);
        return fin;
    }

    protected void onWrap() {
        // Wrapping is never supported, so this always throws.
        throw new PdfException(messages[0]);
    }

    protected void onBegin() {
        // The guard stops a second begin from acquiring another accessor; the accessor is set
        // before onReset runs, so onReset does not call back here.
        if (accessor == null) {
            accessor = pixelMemory.acquirePixelAccessor();
            onReset();
        }
    }

    protected void onEnd() {
        // This assumes that begin has run; the field is cleared so that a later begin can acquire
        // a fresh accessor.
        accessor.release();
        accessor = null;
    }

    protected boolean onReset() {
        // a reset before begin acquires the accessor first
        if (accessor == null) {
            onBegin();
        }
        // Setting row to -1 and position to buffer.length forces the next pull to load row 0.
        row = -1;
        position = buffer.length;
        return true;
    }

    protected int onPull() throws IOException {
        if (position >= buffer.length) {
            row++;
            // Past the last row each call returns -1; row keeps growing, but the check still
            // holds.
            if (row >= pixelMemory.getHeight()) {
                return -1;
            }
            position = 0;

            // fill the buffer with the next row's bytes, picked through sourceIndices
            byte[] raster = accessor.getReadOnlyScanline(row);
            // Inversion complements each picked byte, e.g. 0x30 becomes 0xCF.
            if (inverted) 
                for (int i = 0; i < buffer.length; i++)
                    buffer[i] = (byte) ~(raster[sourceIndices[i]] & 0xFF);
            else
                for (int i = 0; i < buffer.length; i++)
                    buffer[i] = raster[sourceIndices[i]];
        }
        // mask to unsigned byte data
        return buffer[position++] &0xFF;
    }

    /**
     * In these tables each entry is an offset for one position in the repeating byte pattern of a
     * pixel; a table of zeros keeps bytes in place.
     */
    private static int[] baseOffsets = {0};
    private static int[] rgbOffsets = {2, 0, -2};
    private static int[] gridOffsets = {2, 0, -2, SKIP_VALUE};
    /**
     * Keeps only the fourth byte of each BGRA pixel, which is alpha.
     */
    private static int[] bgraOffsets = {SKIP_VALUE, SKIP_VALUE, SKIP_VALUE, 0};
    private static int[] bgraAltOffsets = {0, 0, 0, 0};
    /**
     * Swaps each pair of bytes in a 16-bit gray sample: byte 0 reads byte 1, and byte 1 reads byte
     * 0.
     */
    private static int[] grayOffsets = {1,-1};
    /**
     * CMYK bytes pass through unchanged, so this shares the identity table.
     */
    private static int[] cmykOffsets = bgraAltOffsets;

    /**
     * Index 0 is the wrap error, 1, 2, 3 and 6 are format mismatches for M_M, BGRA_B, CMYK and
     * BGRA_G, 4 is an unsupported grid format, and 5 is an unknown layout.
     */
    private static final String[] messages = decode(new String[]{"", "", "", "", "", "", ""}, new int[]{120, 97, 62, 20, 52});

    // each character is XOR-ed with the key, which repeats every five characters
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            // Interned so that equal messages share one String instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
