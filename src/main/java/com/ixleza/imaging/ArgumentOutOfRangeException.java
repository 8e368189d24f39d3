/*
 * Unchecked; thrown for arguments out of range, such as non-positive image sizes.
 */
package com.ixleza.imaging;

public class ArgumentOutOfRangeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ArgumentOutOfRangeException(String message) {
		super(message);
	}
}
