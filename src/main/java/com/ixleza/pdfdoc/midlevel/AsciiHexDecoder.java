/*
 * A filter stage that pulls characters from the previous stage and turns each pair of hex digits
 * into one byte. The finished flag is cleared in onBegin and set at '>' or at end of input, which
 * stops all further reading.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Decodes ASCIIHexDecode data: pairs of hex digits, white space between them, up to '>' (a last odd digit is
 * followed by 0).
 */
@AtalaInternal
public class AsciiHexDecoder extends PdfFilterStream {
	private boolean finished;

	private int nextDigit() throws IOException {
		while (!finished) {
			int c = getPrev().pull();
			// A negative read (end of input) and '>' both end the data; after that, every call
			// returns -1 without reading.
			if (c < 0 || c == '>') {
				finished = true;
				break;
			}
			if (PdfCharacters.isWhitespace(c))
				continue;
			int digit = Character.digit(c, 16);
			if (digit < 0)
				throw new PdfException("Not a hex digit in ASCIIHexDecode data: " + (char) c);
			return digit;
		}
		return -1;
	}

	@Override
	protected int onPull() throws IOException {
		int high = nextDigit();
		if (high < 0)
			return -1;
		int low = nextDigit();
		// A lone final digit leaves low at -1, which is clamped to 0, so "A>" decodes to 0xA0.
		return (high << 4) | Math.max(low, 0);
	}

	@Override
	protected void onWrap() {
	}

	@Override
	protected void onBegin() {
		finished = false;
	}

	@Override
	protected void onEnd() {
	}

	@Override
	protected boolean onReset() {
		return true;
	}
}
