package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.Arrays;

/**
 * An unchangeable sequence of bytes, a key of the LZW encoder's code table.
 */
@AtalaInternal
public final class ByteSequence {
	private final byte[] bytes;

	public ByteSequence() {
		bytes = new byte[0];
	}

	public ByteSequence(byte b) {
		bytes = new byte[] { b };
	}

	private ByteSequence(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * This sequence followed by the byte.
	 */
	public ByteSequence add(byte b) {
		// Copies rather than appends, so a sequence already used as a map key never changes.
		byte[] longer = Arrays.copyOf(bytes, bytes.length + 1);
		longer[bytes.length] = b;
		return new ByteSequence(longer);
	}

	final int length() {
		return bytes.length;
	}

	/**
	 * Unsigned value 0..255; throws on the empty sequence.
	 */
	final int first() {
		return bytes[0] & 0xff;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ByteSequence) && Arrays.equals(bytes, ((ByteSequence) o).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
