package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.stream.ImageOutputStream;

/**
 * The last filter of a push chain: writes what it is pushed to an ImageOutputStream.
 */
@AtalaInternal
public class ImageOutputSink extends OutputStreamSink {

    public ImageOutputSink(final ImageOutputStream out) {
        // Forwards single and bulk writes unchanged. Close and flush keep the OutputStream
        // defaults, which do nothing, so the image stream stays open.
        super(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }
        });
    }
}
