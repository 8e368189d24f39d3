/*
 * Unchecked exception holding only a message; methods need not declare it.
 */
package com.ixleza.imaging;

public class InvalidOperationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String message) {
		super(message);
	}
}
