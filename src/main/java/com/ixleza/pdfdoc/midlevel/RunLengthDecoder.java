package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Decodes RunLengthDecode data: a length byte n below 128 is followed by n + 1 bytes to copy, one above 128 by
 * a byte to repeat 257 - n times; 128 ends the data.
 */
@AtalaInternal
public class RunLengthDecoder extends PdfFilterStream {
	private int literal;
	private int repeat;
	private int repeated;

	@Override
	protected int onPull() throws IOException {
		// A new length byte is read only when the previous run is used up.
		if (literal == 0 && repeat == 0) {
			int n = getPrev().pull();
			// End of input and the end marker both end the output.
			if (n < 0 || n == 128)
				return -1;
			if (n < 128)
				literal = n + 1;
			else {
				// Length 255 repeats 2 times and 129 repeats 128 times.
				repeat = 257 - n;
				repeated = getPrev().pull();
			}
		}
		if (literal > 0) {
			literal--;
			return getPrev().pull();
		}
		repeat--;
		return repeated;
	}

	@Override
	protected void onWrap() {
	}

	@Override
	protected void onBegin() {
		// Clears the run state so a run left from earlier data doesn't carry into new data.
		literal = 0;
		repeat = 0;
	}

	@Override
	protected void onEnd() {
	}

	@Override
	protected boolean onReset() {
		return true;
	}
}
