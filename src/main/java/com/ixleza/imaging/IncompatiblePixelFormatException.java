/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.ixleza.imaging;

public class IncompatiblePixelFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IncompatiblePixelFormatException(String message) {
		super(message);
	}
}
