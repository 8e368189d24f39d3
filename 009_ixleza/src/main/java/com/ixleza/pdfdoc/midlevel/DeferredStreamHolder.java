package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Holds content that is written later as a stream; the writer refers to the holder through that stream.
 */
@AtalaInternal
public class DeferredStreamHolder {
	private PdfStream deferredStream = new PdfStream();

	public final PdfStream getDeferredStream() {
		return deferredStream;
	}
}
