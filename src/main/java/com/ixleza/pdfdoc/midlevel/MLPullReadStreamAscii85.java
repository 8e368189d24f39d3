/*
 * Pulls ASCII85 text from the previous stream and returns it one byte at a time. decodeGroup fills
 * a four-byte buffer, and onPull drains it and refills it when empty. onBegin clears the state so
 * that decoding starts afresh.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Decodes ASCII85Decode data: groups of five characters '!'..'u' give four bytes, 'z' four zero bytes, a last
 * short group of n characters n - 1 bytes; '~>' ends the data.
 */
@AtalaInternal
public class MLPullReadStreamAscii85 extends PdfFilterStream {
	private byte[] decoded = new byte[4];
	private int count;
	private int position;
	private boolean finished;

	private boolean decodeGroup() throws IOException {
		long group = 0;
		int n = 0;
		while (n < 5 && !finished) {
			int c = getPrev().pull();
			// A '~' or the end of input stops reading, and characters already gathered still form
			// the last group.
			if (c < 0 || c == '~')
				finished = true;
			else if (c == 'z' && n == 0) {
				count = 4;
				decoded[0] = decoded[1] = decoded[2] = decoded[3] = 0;
				return true;
			}
			else if (c >= '!' && c <= 'u') {
				// Each character is a base-85 digit, and five digits reach at most 85^5 - 1, which
				// a long holds.
				group = group * 85 + (c - '!');
				n++;
			}
			else if (!PdfCharacters.isWhitespace(c))
				throw new PdfException("Not an ASCII85 character: " + (char) c);
		}
		// A single leftover character carries no full byte, so it is rejected.
		if (n == 1)
			throw new PdfException("ASCII85 data ends in a group of one character");
		if (n == 0)
			return false;
		// Missing digits are padded with 84 ('u') and only n - 1 bytes are kept, so three
		// characters give two bytes.
		for (int i = n; i < 5; i++)
			group = group * 85 + 84;
		// Stores the low 32 bits big-endian, with the most significant byte in decoded[0].
		for (int i = 3; i >= 0; i--, group >>= 8)
			decoded[i] = (byte) group;
		count = n - 1;
		return true;
	}

	@Override
	protected int onPull() throws IOException {
		// position equals count when the buffer is drained, including on the first pull, when both
		// are zero.
		if (position == count) {
			position = 0;
			count = 0;
			if (!decodeGroup())
				return -1;
		}
		return decoded[position++] & 0xff;
	}

	@Override
	protected void onWrap() {
	}

	@Override
	protected void onBegin() {
		count = 0;
		position = 0;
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
