package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The RC4 stream cipher, as the standard security handler uses it for its password checks.
 */
@AtalaInternal
public class Rc4Cipher {
	/**
	 * The state carries over between process calls, so successive calls continue one keystream;
	 * setKey restarts it.
	 */
	private int[] state = new int[256];
	private int x;
	private int y;

	public Rc4Cipher(byte[] key) {
		setKey(key, key.length);
	}

	public Rc4Cipher(byte[] key, int length) {
		setKey(key, length);
	}

	/**
	 * Starts over with the first length bytes of the key.
	 */
	public void setKey(byte[] key, int length) {
		// length must be from 1 to key.length: 0 divides by zero in the modulo. With length 5, key
		// bytes 0 to 4 repeat across the 256 steps.
		for (int i = 0; i < 256; i++)
			state[i] = i;
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % length] & 0xff)) & 0xff;
			int t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = 0;
		y = 0;
	}

	/**
	 * Encrypting and decrypting are the same operation, since output is input XOR keystream.
	 */
	public byte[] process(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			x = (x + 1) & 0xff;
			y = (y + state[x]) & 0xff;
			int t = state[x];
			state[x] = state[y];
			state[y] = t;
			result[i] = (byte) (data[i] ^ state[(state[x] + state[y]) & 0xff]);
		}
		return result;
	}
}
