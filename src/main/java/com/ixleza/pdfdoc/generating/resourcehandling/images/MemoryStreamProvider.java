package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * Makes stored streams held in memory.
 */
public class MemoryStreamProvider implements StoredStreamProvider {
	@Override
	public StoredStream makeStream() {
		// Each call returns a new stream tied to this provider.
		return new MemoryStoredStream(this);
	}
}
