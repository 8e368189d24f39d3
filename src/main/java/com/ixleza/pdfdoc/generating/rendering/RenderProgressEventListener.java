package com.ixleza.pdfdoc.generating.rendering;

import java.util.EventListener;

/**
 * EventListener type used for progresses
 */
public interface RenderProgressEventListener extends EventListener {
	/**
	 * Report on progress of render operation.
	 */
	void renderProgressOccurred(RenderProgressEvent eventObject);

}
