package com.ixleza.imaging.codec;

import java.util.EventObject;

/**
 * A problem a codec met in a stream, reported to its listeners.
 */
public class CodecErrorEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final String message;
	private final ErrorLevel level;

	/**
	 * The source is whatever reported the problem; message and level are kept unchanged.
	 */
	public CodecErrorEvent(Object source, String message, ErrorLevel level) {
		super(source);
		this.message = message;
		this.level = level;
	}

	public String getMessage() {
		return message;
	}

	public ErrorLevel getLevel() {
		return level;
	}
}
