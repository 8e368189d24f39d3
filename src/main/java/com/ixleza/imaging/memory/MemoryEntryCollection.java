package com.ixleza.imaging.memory;

import java.util.IdentityHashMap;

/**
 * The memory entries PixelMemoryTracker holds, one per key.
 */
class MemoryEntryCollection {
	/**
	 * Keys compare by identity, so two equal but distinct objects count as separate allocations.
	 */
	private final IdentityHashMap<Object, MemoryEntry> entries = new IdentityHashMap<Object, MemoryEntry>();

	public void add(Object key, long size) {
		entries.put(key, new MemoryEntry(this, key, size));
	}

	public boolean hasEntry(Object key) {
		return entries.containsKey(key);
	}

	/**
	 * Removes the entry of the key and gives the size it had.
	 */
	public long removeEntry(Object key) {
		// Throws NullPointerException for a key that has no entry, so callers check hasEntry
		// first.
		return entries.remove(key).getSize();
	}
}
