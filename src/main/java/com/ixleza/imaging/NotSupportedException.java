/*
 * Unchecked exception with just a message, needing no throws clause.
 */
package com.ixleza.imaging;

public class NotSupportedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NotSupportedException(String message) {
		super(message);
	}
}
