/*
 * Base for chainable byte filters. Each filter can be linked once to a previous filter through
 * wrap; begin and end run this filter's hook before walking down the prev links, and reset rewinds
 * the whole chain. Bytes come from the subclass's onPull, and the final methods guard every step
 * with an open flag. The conversion methods drain the chain in the required order, begin, pull
 * until a negative result, then end, into memory, an ImageOutputStream or a PushFilter.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
public abstract class PdfFilterStream {
	
	/**
	 * The filter this one was wrapped around; null for the source end of a chain.
	 */
	private PdfFilterStream prev;

	/**
	 * Starts true, is cleared by end and set again by reset; begin and both pull methods throw
	 * while it is false.
	 */
	private boolean open = true;

	private static final String[] STRINGS;

	// decodes the class's string table
	static {
		// Fills the eight-slot STRINGS table; each guard below takes its exception text from it by
		// index.
		String[] table = new String[8];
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
								key = 126;
								break;
							case 1:
								key = 26;
								break;
							case 2:
								key = 36;
								break;
							case 3:
								key = 47;
								break;
							default:
								key = 40;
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
							target = table;
							slot = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[slot] = decoded;
							target = table;
							slot = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[slot] = decoded;
							target = table;
							slot = 5;
							encoded = "";
							next = 4;
							continue outer;
						case 4:
							target[slot] = decoded;
							target = table;
							slot = 6;
							encoded = "";
							next = 5;
							continue outer;
						case 5:
							target[slot] = decoded;
							target = table;
							slot = 7;
							encoded = "";
							next = 6;
							continue outer;
						case 6:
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
	 * Subclass hooks, each invoked only through the matching final method so the open check and
	 * chain propagation always run around them.
	 */
	protected abstract void onWrap();
	protected abstract void onBegin();
	protected abstract void onEnd();
	protected abstract boolean onReset();
	protected abstract int onPull() throws IOException;

	/**
	 * A link can be set only while prev is still null, so a second wrap with a non-null filter
	 * already in place throws, while after wrap(null) another wrap is still allowed. The link is
	 * stored before onWrap runs.
	 */
	public final void wrap(PdfFilterStream prev) {

		    if (this.prev != null)
			    throw new IllegalArgumentException(STRINGS[4]);


        this.prev = prev;

		onWrap();
	}

	protected final PdfFilterStream getPrev() {
		return prev;
	}

	public final void begin() {

		    if (!open)
			    throw new PdfException(STRINGS[7]);


            // This filter's hook runs before the previous one's, so begin travels from the
            // outermost filter down to the source.
            onBegin();

            if (prev != null)
	            prev.begin();
    }
	
	public final void end() {

		if (!open)
			throw new PdfException(STRINGS[6]);

		onEnd();

		// The flag is cleared before prev.end runs, so a second end on this filter throws even if
		// a lower filter fails to close.
		open = false;

		if (prev != null)
            prev.end();

	}
	
	public final void reset() {
		// Filters reset from this one downward; if a lower filter refuses, the ones above have
		// already rewound but none is reopened.
		if (!onReset())
			throw new PdfException(STRINGS[3]);


		if (prev != null)
            prev.reset();


		// Reopening only after the whole chain rewound keeps pull from running on a half-reset
		// chain.
		open = true;
	}


	public final int pull() throws IOException {
		if (!open)
			throw new PdfException(STRINGS[2]);
        
		return onPull();
	}

	/**
	 * The open check runs once, then bytes are pulled singly until length is reached or onPull
	 * goes negative; the count is returned, so with 3 bytes left and length 4 it returns 3, and
	 * the next call returns 0.
	 */
	public final int pull(byte[] buffer, int offset, int length) throws IOException {
		if (!open)
			throw new PdfException(STRINGS[0]);


		int pos = 0;
		while (pos < length) {
			int res = onPull();
			if (res < 0)
				break;

			buffer[offset+pos] = (byte)res;
			pos++;
		}
		return pos;
	}
	
    /**
     * Buffers the whole stream in memory before returning; an IOException during the drain becomes
     * a PdfException and the chain is left open.
     */
    public InputStream toInputStream() {
        try {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
            begin();
        for (int b = pull(); b >= 0; b = pull())
            os.write((byte)b);
            end();
        return new ByteArrayInputStream(os.toByteArray());

        } catch (IOException e) {
            throw new PdfException(STRINGS[5]);
        }
	}
	
	public ImageInputStream toImageInputStream() {
        try {

        MemoryImageOutputStream os = new MemoryImageOutputStream();
        begin();
        int b;
			while ((b = pull()) >= 0)
            os.write((byte)b);
		end();
        // Rewinds the in-memory result so the caller reads from the first byte.
        os.seek(0);
        return os;

        } catch (IOException e) {
            throw new PdfException(STRINGS[1]);
        }
    }

	public void copyTo(ImageOutputStream target) throws IOException {
		begin();
        int b;
			while ((b = pull()) >= 0)
            target.write((byte)b);
		end();
        // The target is rewound after copying, so it is handed back positioned at its start.
        target.seek(0);
    }

	/**
	 * Both chains are begun before copying and ended afterwards, the target before this one. The
	 * loop stops when a pull returns 0, so a bufferSize of 0 copies nothing.
	 */
	public void copyTo(PushFilter target, int bufferSize) throws IOException {
		begin();
		target.begin();
        byte[] buf = new byte[bufferSize];
        int n;
			while ((n = pull(buf, 0, buf.length)) > 0)
            target.push(buf, 0, n);
		target.end();
		end();
	}
}
