/*
 * Compresses pushed data with java.util.zip's DeflaterOutputStream, which writes through a
 * StreamSinkOutputStream into the next stage. onPush and onEnd report output sizes from
 * counter.getBytesWritten().
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

@AtalaInternal
public class DeflateStage extends PushFilter {

    private DeflaterOutputStream deflater;
    private StreamSinkOutputStream counter;

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        // The result is the change in counter.getBytesWritten() across this write. It can be 0
        // while the deflater is still holding data back.
        long bytesWritten = counter.getBytesWritten();
        deflater.write(input, start, length);
        return (int) (counter.getBytesWritten() - bytesWritten);
    }

    @Override
    protected void onBegin() {
        // A new counter and deflater are built on each begin, so begin must come before any push.
        counter = new StreamSinkOutputStream(getNext());
        deflater = new DeflaterOutputStream(counter);
    }

    @Override
    protected long onEnd() {
        try {
            // finish writes the remaining compressed data. An IOException is rethrown as
            // PdfException, and the returned value is the counter's total.
            deflater.finish();
        } catch (IOException ex) {
            throw new PdfException(ex.getMessage());
        }
        return counter.getBytesWritten();
    }

    @Override
    protected boolean onReset() {
        return true;
    }
}
