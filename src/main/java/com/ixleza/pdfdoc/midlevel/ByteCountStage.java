/*
 * Passes each pushed chunk unchanged to the next stage and totals the bytes since begin. onEnd
 * reports that total.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class ByteCountStage extends PushFilter {

    long count = 0;

    @Override
    protected int onPush(byte[] input, int start, int length) throws IOException {
        // Needs a next stage set by wrap; the count grows only after the forward call returns
        // normally.
        getNext().push(input, start, length);
        count += length;
        return length;
    }

    @Override
    protected void onBegin() {
        count = 0;
    }

    @Override
    protected long onEnd() {
        return count;
    }

    @Override
    protected boolean onReset() {
        return true;
    }
}
