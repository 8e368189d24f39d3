/*
 * Callback interface with one method, which is handed a CodecErrorEvent.
 */
package com.ixleza.imaging.codec;

import java.util.EventListener;

public interface CodecErrorEventListener extends EventListener {
	void codecErrorEventOccurred(CodecErrorEvent event);
}
