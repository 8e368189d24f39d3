/*
 * Callback through which each row of pixels, wrapped in a ScanlineEvent, reaches its receiver.
 */
package com.ixleza.imaging.codec;

import java.util.EventListener;

public interface ScanlineListener extends EventListener {
	void scanlineEventOccurred(ScanlineEvent event);
}
