package com.ixleza.imaging.codec;

import java.util.EventObject;

/**
 * One row of pixels a codec has read or wants to write; y is the row's index in the image.
 */
public class ScanlineEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final int y;
	private final byte[] data;

	public ScanlineEvent(Object source, int y, byte[] data) {
		super(source);
		this.y = y;
		// The array is kept as given, so listeners that fill it fill the firing encoder's buffer.
		this.data = data;
	}

	public int getY() {
		return y;
	}

	public byte[] getData() {
		return data;
	}
}
