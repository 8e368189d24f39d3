/*
 * Decompresses on the pull side. onBegin wraps the previous stage in a PullInputStream, inflates
 * it with InflaterInputStream, and passes the inflated bytes to DecodeStream.fromParms using
 * parms. onPull reads each byte through that DecodeStream, or straight from the inflater when
 * fromParms gave none. begin must therefore run before any pull.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.zip.InflaterInputStream;

@AtalaInternal
public class InflateStage extends PdfFilterStream {

    private InflaterInputStream inflater;
    private DecodeStream filter;
    private PdfDictionary2 parms;
    private PullInputStream source;

    public InflateStage(PdfDictionary2 parms) {
        this.parms = parms;
    }

    @Override
    protected void onBegin() {
        source = new PullInputStream(getPrev());
        inflater = new InflaterInputStream(source);
        ByteSource input = new InputStreamByteSource(inflater);
        filter = DecodeStream.fromParms(input, parms);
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
        // When fromParms returns null, the raw inflated byte is returned, and -1 at end of data as
        // InflaterInputStream reports.
        if (filter != null) {
            return filter.read();
        } else {
            return inflater.read();
        }
    }

    @Override
    protected void onWrap() {
    }
}
