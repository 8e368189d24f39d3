package com.ixleza.imaging.imageprocessing;

/**
 * The channels of a pixel, in the order they are stored (B, G, R, A for BGRA).
 */
public enum Channels {
	/**
	 * The order matches the stored order, so CHANNEL_1 is blue in BGR formats.
	 */
	CHANNEL_1,
	CHANNEL_2,
	CHANNEL_3,
	CHANNEL_4
}
