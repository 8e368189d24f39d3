/*
 * Resamples a palette image by mixing colours rather than indices. For each destination pixel, the
 * map's taps are looked up as palette entries, and their RGB values are weighted and summed. The
 * rounded colour is then turned back into the closest palette index. A per-instance cache keeps
 * the index for each packed colour, so each distinct colour is searched for only once.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.internals.PixelSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Resamples an 8-bit palette image: interpolates the palette colours of the source pixels bilinearly
 * and takes the palette entry closest to the result.
 */
public class ColormappedBilinearResampler extends PixelResampler {
	private final Palette palette;
	private final Map<Integer, Integer> closest = new HashMap<Integer, Integer>();

	public ColormappedBilinearResampler(BilinearMapColormapped map) {
		super(map, false);
		this.palette = map.palette;
	}

	@Override
	void resampleRow(int y, int width, PixelSource src, byte[] dest, int pixelStep, int pitch) {
		int[] ys = map.y.index[y];
		double[] wy = map.y.weight[y];
		for (int x = 0; x < width; x++) {
			int[] xs = map.x.index[x];
			double[] wx = map.x.weight[x];
			double r = 0, g = 0, b = 0;
			for (int j = 0; j < ys.length; j++) {
				byte[] row = src.getRow(ys[j]);
				for (int i = 0; i < xs.length; i++) {
					Color c = palette.getEntry(row[src.getOffset(xs[i])] & 0xFF);
					double w = wy[j] * wx[i];
					r += w * c.getR();
					g += w * c.getG();
					b += w * c.getB();
				}
			}
			// The bilinear weights are non-negative and sum to 1, so each channel stays within the
			// range of the entries' channels before it is packed as 0xRRGGBB.
			int rgb = (int) Math.round(r) << 16 | (int) Math.round(g) << 8 | (int) Math.round(b);
			Integer index = closest.get(rgb);
			if (index == null) {
				index = palette.getClosestPaletteIndex(Color.FromARGB(rgb));
				closest.put(rgb, index);
			}
			dest[x] = (byte) (int) index;
		}
	}
}
