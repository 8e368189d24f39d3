package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.PixelSource;

/**
 * Which source pixels, with which weights, make each destination pixel. The axes are separate: for
 * every destination column (row) a list of source columns (rows) and their weights, summing to 1.
 */
class ResampleMap {
	final Taps x;
	final Taps y;

	ResampleMap(Taps x, Taps y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The weighted share of set bits under destination pixel (dx, dy) of a 1-bit source.
	 */
	double weighBits(int dx, int dy, PixelSource src) {
		// A share of set bits in 0..1 when the weights are non-negative, since they sum to 1.
		double sum = 0;
		for (int j = 0; j < y.index[dy].length; j++) {
			double row = 0;
			for (int i = 0; i < x.index[dx].length; i++)
				row += x.weight[dx][i] * src.getPixel1Bit(x.index[dx][i], y.index[dy][j]);
			sum += y.weight[dy][j] * row;
		}
		return sum;
	}

	/**
	 * The source indices and weights of one axis.
	 */
	static class Taps {
		final int[][] index;
		final double[][] weight;

		private Taps(int dst) {
			index = new int[dst][];
			weight = new double[dst][];
		}

		/**
		 * Each destination pixel takes the source pixel under its centre.
		 */
		static Taps nearest(int src, int dst) {
			Taps t = new Taps(dst);
			for (int i = 0; i < dst; i++) {
				// floor((i + 0.5) * src / dst), computed in longs; src 3, dst 2 gives 0 and 2.
				t.index[i] = new int[] { (int) Math.min(src - 1, (2L * i + 1) * src / (2L * dst)) };
				t.weight[i] = new double[] { 1 };
			}
			return t;
		}

		/**
		 * Each destination pixel averages the source pixels it covers, weighed by the part covered.
		 */
		static Taps area(int src, int dst) {
			Taps t = new Taps(dst);
			double scale = (double) src / dst;
			// src 3, dst 2: scale 1.5. Pixel 0 takes sources 0 and 1 at 2/3 and 1/3; pixel 1 takes
			// 1 and 2 at 1/3 and 2/3.
			for (int i = 0; i < dst; i++) {
				double a = i * scale;
				double b = (i + 1) * scale;
				int first = (int) a;
				// The clamp keeps rounding in b from adding a column past the source.
				int last = Math.min(src - 1, (int) Math.ceil(b) - 1);
				t.index[i] = new int[last - first + 1];
				t.weight[i] = new double[last - first + 1];
				for (int j = first; j <= last; j++) {
					t.index[i][j - first] = j;
					t.weight[i][j - first] = (Math.min(b, j + 1) - Math.max(a, j)) / scale;
				}
			}
			return t;
		}

		/**
		 * Weights from a filter kernel centred on each destination pixel's centre, in source pixels.
		 * With widen, a reduction stretches the kernel over the source pixels one destination pixel
		 * covers. Source pixels beyond the edges are the edge pixels.
		 */
		static Taps filtered(int src, int dst, ResampleFilter filter, boolean widen) {
			Taps t = new Taps(dst);
			double scale = (double) dst / src;
			double factor = widen && scale < 1 ? scale : 1;
			double width = filter.getFilterConstant() / factor;
			for (int i = 0; i < dst; i++) {
				// Centres are aligned: src 4, dst 2 puts pixel 0 at 0.5. Widened bilinear then
				// takes columns -1 to 2 at 0.125, 0.375, 0.375 and 0.125.
				double center = (i + 0.5) / scale - 0.5;
				int left = (int) Math.ceil(center - width);
				int right = (int) Math.floor(center + width);
				int[] index = new int[right - left + 1];
				double[] weight = new double[index.length];
				double sum = 0;
				for (int j = left; j <= right; j++) {
					// Edge clamp: column -1 reads column 0 again.
					index[j - left] = Math.max(0, Math.min(src - 1, j));
					weight[j - left] = filter.weight((center - j) * factor);
					sum += weight[j - left];
				}
				// All taps can fall on zero weights; the nearest source pixel then takes weight 1.
				if (sum == 0) {
					index = new int[] { Math.max(0, Math.min(src - 1, (int) Math.round(center))) };
					weight = new double[] { 1 };
					sum = 1;
				}
				// Normalised to sum 1, so a flat area keeps its value.
				for (int j = 0; j < weight.length; j++)
					weight[j] /= sum;
				t.index[i] = index;
				t.weight[i] = weight;
			}
			return t;
		}
	}
}
