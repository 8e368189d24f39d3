/*
 * Packs a row of one-byte-per-pixel samples into one bit per pixel, most significant bit first,
 * optionally flipping every pixel bit, and pushes the packed bytes into the given filter.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PushFilter;

import java.io.IOException;

class BitPackingWriter implements RowWriter {
    public BitPackingWriter(boolean invert) {
        this.invert = invert;
    }

    @Override
    public void write(byte[] row, int rowSize, PushFilter filter) {
        // Rounds up to whole bytes: a row of 10 pixels needs (10 + 7) / 8 = 2 bytes, and the last
        // 6 bits are zero padding.
        byte[] packedBits = new byte[(rowSize + 7) / 8];
        // For widths that are not a multiple of 8, bits are set one by one, so padding bits are
        // never written and stay zero even when inverting; here any nonzero sample counts as set.
        if ((rowSize & 0x7) != 0) {
            for (int i = 0; i < rowSize; i++) {
                BufferedImageCompressor.writeBit(packedBits, i, (row[i] != 0) ^ invert);
            }
        } else {
            // With a width that is a multiple of 8 there is no padding, so eight samples are
            // shifted into one byte at once; this relies on each sample being 0 or 1.
            int packedRowSize = rowSize / 8;
            for (int i = 0, j = 0; i < packedRowSize; i++, j+=8) {
                byte pack = (byte) (row[j  ] << 7 | 
                                    row[j+1] << 6 | 
                                    row[j+2] << 5 | 
                                    row[j+3] << 4 | 
                                    row[j+4] << 3 | 
                                    row[j+5] << 2 | 
                                    row[j+6] << 1 | 
                                    row[j+7]);
                packedBits[i] = (byte) (invert ? ~pack : pack);
            }
        }
        try {
            filter.push(packedBits, 0, packedBits.length);
        } catch (IOException e) {
            // The IOException is rethrown as an unchecked PdfException that carries only its
            // message.
            throw new PdfException(e.getMessage());
        }
    }

    private boolean invert;
}
