package com.ixleza.products.pdfdoc;

import com.ixleza.products.Identity;

public class JoltPdfIdentity extends Identity {
	// masked strings, decoded once when the class is loaded
	private static final String[] strings = new String[2];
	static {
		String[] data = strings;
		int index = 0;
		String value = "";
		int state = -1, key = 0;
		char[] buf = null;
		int len = 0;
		// The state++ at the top makes the passes run as state 0, then 1. Pass 0 stores slot 0 and
		// moves to index 1. Pass 1 stores slot 1 and leaves the loop.
		decrypt: while (true) {
			// advance the state and load the next value into the buffer
			state++;
			buf = value.toCharArray();
			len = buf.length;
			key = 0;
			while (len > key) {
				// on each pass, xor the encrpyed character with a mask value
				// that is derived from the current byte index; store the decrypted
				// character value back into the array
				int mask = 0;
				switch (key % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 25;
					break;
				}
				// store the character value
				buf[key] = (char) (buf[key] ^ mask);
				key++;
			}
			// so we've run all the bytes through the decrypted chunk;
			// we are now going to advance to the next chunk
			switch (state) {
			case 1:
				data[index] = new String(buf).intern();
				break decrypt;
			default:
				data[index] = new String(buf).intern();
				data = strings;
				index = 1;
				value = "";
				// Reset to 0 so that the increment at the top of the loop yields 1, which ends the
				// loop.
				state = 0;
				continue;
			}
		}
	}

	JoltPdfIdentity() {
		// The static block has filled both slots during class initialization, before this
		// constructor can run.
		super(strings[0], strings[1], new int[] {});
	}

}
