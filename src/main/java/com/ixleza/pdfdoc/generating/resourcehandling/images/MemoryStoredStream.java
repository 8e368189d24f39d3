/*
 * A StoredStream backed by one MemoryImageOutputStream created at construction. Every acquire
 * returns that same stream and release does nothing, so written data stays in memory across
 * acquire and release cycles. canCloseStream reports false.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.io.MemoryImageOutputStream;

import javax.imageio.stream.ImageOutputStream;

class MemoryStoredStream extends StoredStream {

    private MemoryImageOutputStream memoryStream;
    final MemoryStreamProvider provider;

    public MemoryStoredStream(MemoryStreamProvider provider) {
        this.memoryStream = new MemoryImageOutputStream();
        this.provider = provider;
    }

    protected ImageOutputStream llAquire() {
        return memoryStream;
    }

    protected void llRelease(ImageOutputStream stream) {
    }

    public boolean canCloseStream() {
        return false;
    }

}
