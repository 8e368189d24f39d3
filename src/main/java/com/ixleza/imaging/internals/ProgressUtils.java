package com.ixleza.imaging.internals;

import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ProgressUtils {
	/**
	 * Reports that current of total steps are done; true when the operation is to stop. A
	 * ProgressEventHandler has no members to call, so nothing asks to stop.
	 */
	public static boolean makeProgress(ProgressEventHandler handler, Object sender, int current, int total) {
		// Never asks to stop, so the callers' early returns are never taken.
		return false;
	}
}
