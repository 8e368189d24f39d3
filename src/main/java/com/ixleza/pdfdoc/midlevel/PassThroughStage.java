/*
 * A pull stage that returns each byte from the previous stage unchanged. It keeps no state, so
 * every lifecycle hook is empty and reset always succeeds.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class PassThroughStage extends PdfFilterStream {

    @Override
    protected void onWrap() {
    }

    @Override
    protected void onBegin() {

    }

    @Override
    protected void onEnd() {

    }

    @Override
    protected boolean onReset() {
        return true;
    }

    @Override
    protected int onPull() throws IOException {
        return getPrev().pull();
    }
}
