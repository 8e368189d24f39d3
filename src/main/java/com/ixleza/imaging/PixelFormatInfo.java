/*
 * Groups four final integers set once by the constructor: pixel and channel bit sizes, a channel
 * count and a flags word.
 */
package com.ixleza.imaging;

/**
 * What PixelFormatUtilities knows about one pixel format.
 */
class PixelFormatInfo {
	final int BitsPerPixel;
	final int ChannelsPerPixel;
	final int BitsPerChannel;
	final int Flags;

	PixelFormatInfo(int bitsPerPixel, int channelsPerPixel, int bitsPerChannel, int flags) {
		BitsPerPixel = bitsPerPixel;
		ChannelsPerPixel = channelsPerPixel;
		BitsPerChannel = bitsPerChannel;
		Flags = flags;
	}
}
