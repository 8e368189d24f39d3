/*
 * Checked IOException subtype with no message or cause; only its type tells callers anything.
 */
package com.ixleza.imaging.codec;

import java.io.IOException;

public class ImageReadException extends IOException {
	private static final long serialVersionUID = 1L;

	public ImageReadException() {
	}
}
