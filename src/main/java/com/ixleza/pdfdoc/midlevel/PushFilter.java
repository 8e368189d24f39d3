/*
 * Base class for push filter chains. Each stage handles pushed bytes in onPush and may forward
 * them to the one next stage set by wrap. begin calls onBegin on this stage and then down the
 * chain. end calls onEnd, closes the stage, and sums the counts down the chain. reset reopens
 * closed stages whose onReset returns true. The required order is begin, any number of pushes,
 * then end; push or begin on a closed stage throws PdfException until reset reopens it. copy runs
 * this whole sequence from an ImageInputStream.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public abstract class PushFilter {

    private PushFilter next;
    /**
     * Starts true, so the first begin works without a reset.
     */
    private boolean open = true;

    /**
     * A stage can be wrapped only once; a second non-null wrap throws IllegalArgumentException.
     * Wrapping null leaves the stage unlinked.
     */
    public void wrap(PushFilter next) {
        if (this.next != null) {
            throw new IllegalArgumentException(message(2));
        }
        this.next = next;
    }

    protected final PushFilter getNext() {
        return next;
    }

    /**
     * Reads until read returns 0 or -1. end runs in finally, so the chain is closed even when a
     * push throws. The result is the sum of every push return value plus the chain's end count,
     * and what those values mean differs by stage.
     */
    public long copy(ImageInputStream iis) throws IOException {
        byte[] buffer = new byte[1024];
        int nread;
        long nwritten = 0;
        begin();
        try {
            while ((nread = iis.read(buffer)) > 0) {
                int wbytes = push(buffer, 0, nread);
                nwritten += wbytes;
            }
        } finally {
            nwritten += end();
        }
        return nwritten;
    }

    /**
     * Reads exactly nleft bytes. A short stream throws IOException before end runs, which leaves
     * the chain open.
     */
    public long copy(ImageInputStream iis, int nleft) throws IOException {
        byte[] buffer = new byte[1024];
        int nread;
        long nwritten = 0;
        begin();
        while (nleft > 0) {
            nread = iis.read(buffer, 0, Math.min(buffer.length, nleft));
            if (nread <= 0) {
                throw new IOException(message(0));
            }
            nleft -= nread;
            int wbytes = push(buffer, 0, nread);
            nwritten += wbytes;
        }
        nwritten += end();
        return nwritten;
    }

    /**
     * Runs only this stage's onPush; passing data to the next stage is up to the subclass.
     */
    public final int push(byte[] input, int start, int length) throws IOException {
        if (!open) {
            throw new PdfException(message(1));
        }
        return onPush(input, start, length);
    }

    public final int push(byte[] input) throws IOException {
        return push(input, 0, input.length);
    }

    protected abstract int onPush(byte[] input, int start, int length) throws IOException;

    public final void begin() {
        if (!open) {
            throw new PdfException(message(3));
        }
        onBegin();
        if (next != null) {
            next.begin();
        }
    }

    protected abstract void onBegin();

    /**
     * onEnd runs before the stage is closed and before the next stage ends. If onEnd throws, this
     * stage stays open and the next stage is not ended.
     */
    public final long end() {
        long count = onEnd();
        open = false;
        if (next != null) {
            count += next.end();
        }
        return count;
    }

    protected abstract long onEnd();

    /**
     * Does nothing on an open stage, including its next stage. When onReset returns false, the
     * stage stays closed, but the next stage is still reset.
     */
    public final void reset() {
        if (open) {
            return;
        }
        boolean wasReset = onReset();
        if (wasReset) {
            open = true;
        }
        if (next != null) {
            next.reset();
        }
    }

    protected abstract boolean onReset();

    /**
     * Error texts, indexed by message(i): 0 for a short read in copy, 1 for a push after end, 2
     * for a second wrap, 3 for a begin after end.
     */
    private static final String[] messages;

    // Decodes the obfuscated message table.
    static {
        String[] m = new String[4];
        String s = "";
        int line = -1;
        while (true) {
            char[] chars = s.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            s = new String(chars).intern();
            switch (line) {
                case 0: {
                    m[1] = s;
                    line = 1;
                    s = "";
                    continue;
                }
                case 1: {
                    m[2] = s;
                    line = 2;
                    s = "";
                    continue;
                }
                case 2: {
                    m[3] = s;
                    break;
                }
                default: {
                    m[0] = s;
                    line = 0;
                    s = "";
                    continue;
                }
            }
            break;
        }
        messages = m;
    }

    private static String message(int i) {
        return PushFilter.messages[i];
    }
}
