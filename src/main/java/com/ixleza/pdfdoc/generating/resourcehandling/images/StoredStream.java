/*
 * Shares one ImageOutputStream among nested users by counting acquisitions. The first acquire
 * opens the stream through the subclass hook llAquire, later acquires reuse it, and the release
 * that brings the count back to zero hands it to llRelease and drops the reference. Subclasses
 * also decide whether the stream may be closed, and they can hook managed and unmanaged cleanup
 * into a dispose that runs only once.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.shared.Disposable;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

public abstract class StoredStream implements Disposable {

    protected void disposeManagedResources() {
    }

    protected void disposeUnmanagedResources() {
    }

    public abstract boolean canCloseStream();

    public ImageOutputStream acquire() throws IOException {
        if (useCount == 0)
            stream = llAquire();
        // Every acquire rewinds the stream to position 0, including for holders who already have
        // it. If seek throws, the count is not raised, so that attempt must not be released.
        stream.seek(0);
        useCount++;
        return stream;
    }

    public void release() {
        // Releasing more times than acquiring throws PdfException instead of letting the count go
        // negative.
        if (useCount <= 0)
            throw new PdfException(releaseErrorMessage);
        useCount--;
        if (useCount == 0) {
            llRelease(stream);
            stream = null;
        }
    }

    protected abstract ImageOutputStream llAquire();
    protected abstract void llRelease(ImageOutputStream imageOutputStream);

    public void dispose() {
        dispose(true);
    }

    protected void dispose(boolean disposing) {
        // Calls after the first do nothing. dispose() passes true, so managed cleanup runs as well
        // as unmanaged cleanup.
        if (disposed)
            return;

        if (disposing) {
            disposeManagedResources();
        }

        disposeUnmanagedResources();
        disposed = true;
    }
    
    private ImageOutputStream stream;
    private boolean disposed = false;
    /**
     * Counts outstanding acquires; when it is zero, the next acquire opens a fresh stream.
     */
    int useCount;

    private final static String releaseErrorMessage;


    // decodes the XOR-encoded message
    static {
        // Uses the same per-character XOR as PdfLocalImageManager, with its own five key values
        // cycling by position modulo 5; the single result becomes the release error message.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int at = position;
                while (true) {
                    char ch = work[at];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 30;
                            break;
                        case 1:
                            key = 27;
                            break;
                        case 2:
                            key = 21;
                            break;
                        case 3:
                            key = 114;
                            break;
                        default:
                            key = 98;
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    position++;
                    if (limit != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= position) {
                String decoded = new String(buffer).intern();
                releaseErrorMessage = decoded;
                break;
            }
            state = 0;
        }
    }
}
