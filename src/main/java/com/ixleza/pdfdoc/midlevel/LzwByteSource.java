/*
 * Adapts an LzwDecoder to ByteSource so that each read() returns the decoder's next decoded byte
 * via the static readNext.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

class LzwByteSource implements ByteSource {

    final LzwDecoder decoder;

    LzwByteSource(LzwDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public int read() throws IOException {
        return LzwDecoder.readNext(decoder);
    }
}
