package com.ixleza.imaging.memory;

import java.util.EventObject;

/**
 * Tells how much pixel memory is in use, the high watermark, and the change since the last event.
 */
public class MemoryUseEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final long memoryInUse;
	private final long highWatermark;
	/**
	 * The net of allocations and frees since the previous event. It is negative after a free.
	 */
	private final long change;

	public MemoryUseEvent(Object source, long memoryInUse, long highWatermark, long change) {
		super(source);
		this.memoryInUse = memoryInUse;
		this.highWatermark = highWatermark;
		this.change = change;
	}

	public long getMemoryInUse() {
		return memoryInUse;
	}

	public long getHighWatermark() {
		return highWatermark;
	}

	public long getChange() {
		return change;
	}
}
