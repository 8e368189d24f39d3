/*
 * A final push stage that writes bytes straight to a java.io.OutputStream and never forwards them
 * to a next stage.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.OutputStream;

@AtalaInternal
public class OutputStreamSink extends PushFilter {

    OutputStream out;

    public OutputStreamSink(OutputStream out) {
        this.out = out;
    }

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        out.write(input, start, length);
        return length;
    }

    @Override
    protected void onBegin() {
    }

    @Override
    protected long onEnd() {
        // Returns 0, so this stage adds nothing to the totals summed by PushFilter.end.
        return 0;
    }

    @Override
    protected boolean onReset() {
        // Returning false keeps this stage closed after end, so reset cannot reopen it and a later
        // push or begin throws.
        return false;
    }
}
