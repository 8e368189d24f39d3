/*
 * Supplies StoredStream instances backed by TempFileStoredStream. When creating one fails with
 * IOException, the error is reported under a log tag through PdfErrorHelper, and the method
 * returns null if that report returns normally.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfErrorHelper;

import java.io.IOException;

public class TempFileStreamProvider implements StoredStreamProvider {
    /**
     * Decoded once by the static block below, before makeStream can run, using the same cycling
     * five-key XOR as StoredStream but with different keys.
     */
    private static final String logTag;

    // decodes the XOR-encoded message
    static {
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
                            key = 114;
                            break;
                        case 1:
                            key = 104;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 104;
                            break;
                        default:
                            key = 90;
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
                logTag = decoded;
                break;
            }
            state = 0;
        }
    }

    @Override
    public StoredStream makeStream() {
        try {
            // The provider passes itself to each stream, and every call creates a new stream;
            // nothing is pooled.
            return new TempFileStoredStream(this);
        } catch (IOException e) {
            PdfErrorHelper.exception(logTag, e);
        }
        // Callers must handle null, which is returned only on the failure path.
        return null;
    }
}
