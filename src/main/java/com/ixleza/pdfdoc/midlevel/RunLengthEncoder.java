/*
 * Buffers every pushed byte until end. It then encodes the whole buffer at once and hands the
 * result to the next stage in a single push. onBegin must run first, because it creates the
 * buffer.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes data for RunLengthDecode: runs of two or more equal bytes as repeats, the rest as literal blocks of up
 * to 128 bytes, then the end marker.
 */
@AtalaInternal
public class RunLengthEncoder extends PushFilter {
	private ByteArrayOutputStream data;

	@Override
	protected int onPush(byte[] input, int start, int length) throws IOException {
		data.write(input, start, length);
		return length;
	}

	@Override
	protected void onBegin() {
		data = new ByteArrayOutputStream();
	}

	@Override
	protected long onEnd() {
		byte[] in = data.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < in.length) {
			int run = 1;
			// A run stops at 128 bytes, the most one length byte can repeat. For example, a run of
			// 5 writes 252, which decodes as 257 - 252 = 5 copies.
			while (i + run < in.length && run < 128 && in[i + run] == in[i])
				run++;
			if (run > 1) {
				out.write(257 - run);
				out.write(in[i]);
				i += run;
				continue;
			}
			int end = i + 1;
			// A literal block ends just before the next pair of equal bytes, so that pair starts a
			// repeat. Its length byte is the count minus one: for example, 3 bytes write 2.
			while (end < in.length && end - i < 128 && !(end + 1 < in.length && in[end] == in[end + 1]))
				end++;
			out.write(end - i - 1);
			out.write(in, i, end - i);
			i = end;
		}
		out.write(128);
		try {
			getNext().push(out.toByteArray());
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
		return out.size();
	}

	@Override
	protected boolean onReset() {
		return true;
	}
}
