package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

/**
 * The last filter of a push chain: writes what it is pushed to an ImageOutputStream.
 */
@AtalaInternal
public class ImageOutputSink extends PushFilter {

    private final ImageOutputStream out;

    public ImageOutputSink(ImageOutputStream out) {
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
        return 0;
    }

    @Override
    protected boolean onReset() {
        return false;
    }
}
