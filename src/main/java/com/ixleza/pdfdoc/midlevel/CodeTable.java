package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 * The LZW encoder's table of codes: every single byte is its own code; longer sequences get the codes put in.
 */
@AtalaInternal
public class CodeTable {
	/**
	 * Single-byte sequences are never stored here; contains and get answer them from the byte
	 * itself, so clear() removes only the longer codes.
	 */
	private HashMap<ByteSequence, Integer> codes = new HashMap<ByteSequence, Integer>();

	public boolean contains(ByteSequence sequence) {
		// Every one-byte sequence counts as present, whether or not it was ever put.
		return sequence.length() == 1 || codes.containsKey(sequence);
	}

	public void put(ByteSequence sequence, int code) {
		// A second put of an equal sequence replaces its code, so lookups need ByteSequence's
		// equals and hashCode.
		codes.put(sequence, code);
	}

	public int get(ByteSequence sequence) {
		// A longer sequence that was never put makes codes.get return null, and unboxing it throws
		// NullPointerException, so check contains first.
		return (sequence.length() == 1) ? sequence.first() : codes.get(sequence);
	}

	public void clear() {
		codes.clear();
	}
}
