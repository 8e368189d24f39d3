package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that pulls its bytes from a filter stage.
 */
@AtalaInternal
public class PullInputStream extends InputStream {
	private PdfFilterStream source;

	public PullInputStream(PdfFilterStream source) {
		this.source = source;
	}

	@Override
	public int read() throws IOException {
		// pull must follow the InputStream contract of 0 to 255, or -1 at end. The inherited bulk
		// reads call this once per byte.
		return source.pull();
	}
}
