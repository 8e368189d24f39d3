package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.memory.PixelAccessor;

/**
 * Resamples a 1-bit rectangle directly: destination pixel i takes source pixel i * source / destination.
 */
public class DirectMapper extends BitonalResampleMapper {
	public DirectMapper(int srcImageWidth, int srcX, int srcY, int srcWidth, int srcHeight, int destWidth,
			int destHeight, PixelAccessor src, PixelAccessor dest) {
		super(srcImageWidth, srcX, srcY, srcWidth, srcHeight, destWidth, destHeight, src, dest);
	}

	@Override
	int map(int i, int srcLength, int destLength) {
		// Takes the left edge, not the centre: srcLength 10, destLength 4 gives 0, 2, 5, 7, always
		// below srcLength.
		return (int) ((long) i * srcLength / destLength);
	}
}
