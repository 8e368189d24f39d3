/*
 * Sends one image row into a PushFilter, taking rowLength * 3 bytes from the start of row (100
 * pushes 300), and rethrows an IOException as a PdfException that carries its message.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PushFilter;

import java.io.IOException;

class ChannelTripleWriter implements RowWriter {
    public void write(byte[] row, int rowLength, PushFilter stream) {
        try {
            stream.push(row, 0, rowLength * 3);
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
