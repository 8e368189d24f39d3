/*
 * Adapts a plain InputStream as the source end of a filter chain, passing each read byte straight
 * through onPull.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.InputStream;

@AtalaInternal
public class InputStreamFilter extends PdfFilterStream {

	InputStream stream;

	public InputStreamFilter(InputStream stream) {
		this.stream = stream;
	}

	@Override
	protected void onWrap() {}

	@Override
	protected void onBegin() {}

	@Override
	protected void onEnd() {}

	@Override
	protected boolean onReset() {
		// Reports that it cannot rewind, so reset on any chain holding this filter throws
		// PdfException.
		return false;
	}

	@Override
	protected int onPull() throws IOException {
		return stream.read();
	}
}
