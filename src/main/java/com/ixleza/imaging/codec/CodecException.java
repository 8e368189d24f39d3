package com.ixleza.imaging.codec;

import java.io.IOException;

/**
 * An image stream that a codec cannot read or write.
 */
public class CodecException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * The message tells what is wrong with the stream.
	 */
	public CodecException(String message) {
		super(message);
	}
}
