/*
 * Callback interface that receives MemoryUseEvent reports of pixel memory use.
 */
package com.ixleza.imaging.memory;

import java.util.EventListener;

public interface MemoryUseEventListener extends EventListener {
	void memoryUseEventOccurred(MemoryUseEvent event);
}
