/*
 * Records one tracked key together with its positive size and its owning collection, and checks
 * both values when it is built. Equality needs the very same key object and an equal size, and
 * ignores the collection.
 */
package com.ixleza.imaging.memory;

class MemoryEntry {
	private Object key;
	private long size;
	final MemoryEntryCollection collection;
	
	// Messages are stored masked and unmasked once at class load.
	private static final String[] MESSAGES = { decode(""), decode("") };
	
	/**
	 * Each character is XORed with a mask that repeats every five positions, and the result is
	 * interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 105; break;
				case 1: mask = 103; break;
				case 2: mask = 38; break;
				case 3: mask = 83; break;
				default: mask = 122; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public MemoryEntry(MemoryEntryCollection owner, Object key, long size) {
		collection = owner;
		if (key == null) throw new IllegalArgumentException(MESSAGES[1]);
		if (size <= 0) throw new IllegalArgumentException(MESSAGES[0]);
		this.key = key;
		this.size = size;
	}
	
	public final long getSize() {
		return this.size;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other == null) return false;
		if(this == other) return true;
		if(!(other instanceof MemoryEntry)) return false;
		MemoryEntry me = (MemoryEntry)other;
		// Keys are compared by identity, so two distinct but equal() keys give unequal entries.
		return (me.key == this.key) && (me.size == this.size);
	}
	
	@Override
	public int hashCode() {
		// This stays consistent with equals, because equal entries share both the key object and
		// the size.
		return (int)size+key.hashCode();
	}
}
