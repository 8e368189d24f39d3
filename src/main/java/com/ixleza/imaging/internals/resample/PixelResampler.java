package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.PixelSource;

/**
 * Makes destination rows from a source as the weighted sum its map gives, channel by channel.
 * Channels are one byte, or two bytes (little-endian) for the multi-byte resamplers.
 */
public abstract class PixelResampler {
	final ResampleMap map;
	private final boolean twoBytes;

	PixelResampler(ResampleMap map, boolean twoBytes) {
		this.map = map;
		this.twoBytes = twoBytes;
	}

	/**
	 * Fills row y of the destination: width pixels of pixelStep bytes, of which pitch channels are computed.
	 */
	void resampleRow(int y, int width, PixelSource src, byte[] dest, int pixelStep, int pitch) {
		int[] ys = map.y.index[y];
		double[] wy = map.y.weight[y];
		byte[][] rows = new byte[ys.length][];
		for (int j = 0; j < ys.length; j++)
			rows[j] = src.getRow(ys[j]).clone();
		int size = twoBytes ? 2 : 1;
		int max = twoBytes ? 0xFFFF : 0xFF;
		for (int x = 0; x < width; x++) {
			int[] xs = map.x.index[x];
			double[] wx = map.x.weight[x];
			for (int c = 0; c < pitch; c++) {
				double sum = 0;
				for (int j = 0; j < rows.length; j++) {
					double row = 0;
					for (int i = 0; i < xs.length; i++) {
						int at = src.getOffset(xs[i]) + c * size;
						int v = rows[j][at] & 0xFF;
						if (twoBytes)
							v |= (rows[j][at + 1] & 0xFF) << 8;
						row += wx[i] * v;
					}
					sum += wy[j] * row;
				}
				// Rounded, then clamped, because negative kernel lobes can overshoot.
				int v = (int) Math.max(0, Math.min(max, Math.round(sum)));
				// Bytes of a pixel beyond the pitch channels are left untouched.
				int at = x * pixelStep + c * size;
				dest[at] = (byte) v;
				if (twoBytes)
					dest[at + 1] = (byte) (v >> 8);
			}
		}
	}
}
