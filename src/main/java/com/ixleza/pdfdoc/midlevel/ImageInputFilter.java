/*
 * Adapts an ImageInputStream as the source end of a filter chain, handing out its bytes one at a
 * time through onPull. The stream position at construction is remembered so that reset can seek
 * back to it and replay the same bytes. Wrapping this filter around another always fails.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class ImageInputFilter extends PdfFilterStream {

	/**
	 * The wrapped stream; this filter reads from it but never closes it.
	 */
	ImageInputStream stream;

	/**
	 * Taken from the stream when the filter is built, so a reset rereads from this point and not
	 * from the stream's own start.
	 */
	long startPosition;

	private static final String[] STRINGS;

	// decodes the class's string table
	static {
		// Fills the three-slot STRINGS table, one message per slot; the constructor and onWrap
		// pick their exception texts from it by index.
		String[] table = new String[3];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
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
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 61;
								break;
							case 1:
								key = 94;
								break;
							case 2:
								key = 112;
								break;
							case 3:
								key = 107;
								break;
							default:
								key = 29;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int end = limit;
					switch (current) {
						case 0:
							target[slot] = decoded;
							target = table;
							slot = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[slot] = decoded;
							STRINGS = table;
							break outer;
						default:
							target[slot] = decoded;
							target = table;
							slot = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * A null stream is refused at once; an IOException while reading the start position becomes a
	 * PdfException carrying the original message.
	 */
	public ImageInputFilter(ImageInputStream iis) {
		if (iis == null)
			throw new IllegalArgumentException(STRINGS[0]);
		stream = iis;
        try {
			startPosition = iis.getStreamPosition();
        } catch (IOException e) {
		    throw new PdfException(STRINGS[1] + e.getMessage());
        }
    }

	@Override
	protected void onBegin() {}

	@Override
	protected void onEnd() {}

	@Override
	protected boolean onReset() {
        try {
            // Returning false on failure makes PdfFilterStream.reset throw instead of reopening
            // the chain.
            stream.seek(startPosition);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

	@Override
	protected int onPull() throws IOException {
		// Returns the next byte as 0..255, or -1 at end of stream, which stops the pull loops in
		// PdfFilterStream.
		return stream.read();
	}

	@Override
	protected void onWrap() {
		// Throws unconditionally, so any wrap call on this filter ends in a PdfException.
		throw new PdfException(STRINGS[2]);		
	}

}
