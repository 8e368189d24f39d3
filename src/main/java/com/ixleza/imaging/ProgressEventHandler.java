package com.ixleza.imaging;

import java.util.EventListener;

/**
 * Receives the progress of long image operations.
 */
public interface ProgressEventHandler extends EventListener {
}
