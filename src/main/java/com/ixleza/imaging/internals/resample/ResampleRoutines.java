package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.internals.BitOps;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.internals.ProgressUtils;
import com.ixleza.imaging.memory.PixelAccessor;

/**
 * Row-by-row resampling helpers for 1-bit images, and the choice of technique when scaling a 1-bit
 * image to gray.
 */
public class ResampleRoutines {
	/**
	 * Writes the destination's rows from top to bottom with a 1-bit transform.
	 */
	public static void genericResample1Bit(int destHeight, int destWidth, OneBitTransform transform,
			PixelSource src, PixelAccessor dest, ProgressEventHandler progress, Object sender) {
		// When makeProgress returns true the loop stops early, and the rows from y on are left
		// unwritten.
		for (int y = 0; y < destHeight; y++) {
			if (ProgressUtils.makeProgress(progress, sender, y, destHeight))
				return;
			// Rows come out in order from the accessor's current position, so row y lines up with
			// the destination only when the accessor has not been used before.
			transform.transformRow(y, destWidth, src, dest.acquireNextScanline());
		}
		dest.releaseScanline();
	}

	/**
	 * Enlarges a 1-bit rectangle by repeating pixels: each source row is widened once into destLine
	 * (source pixel x covering destination pixels round(x * xScale) to round((x + 1) * xScale)) and
	 * copied to the destination rows it covers, from destRow on.
	 */
	public static void enlargeImageFast(int srcHeight, int srcWidth, double yScale, double xScale,
			PixelSource src, byte[] destLine, PixelAccessor dest, int destRow, ProgressEventHandler progress,
			Object sender) {
		int bits = destLine.length * 8;
		for (int y = 0; y < srcHeight; y++) {
			if (ProgressUtils.makeProgress(progress, sender, y, srcHeight))
				return;
			// Cleared for each source row, because the loop below only sets bits and never clears
			// them.
			java.util.Arrays.fill(destLine, (byte) 0);
			// With xScale 2.5, source pixel 1 fills destination pixels 3 and 4: round(2.5) is 3
			// and round(5.0) is 5, exclusive. The min with bits keeps d inside destLine.
			for (int x = 0; x < srcWidth; x++)
				if (src.getPixel1Bit(x, y) != 0)
					for (int d = (int) Math.round(x * xScale); d < Math.min(bits, Math.round((x + 1) * xScale)); d++)
						BitOps.setBitInRow(destLine, d, true);
			// With yScale 1.5, source row 0 fills rows 0 and 1 and source row 1 fills row 2. All
			// of these are offset by destRow.
			for (long r = Math.round(y * yScale); r < Math.round((y + 1) * yScale); r++)
				System.arraycopy(destLine, 0, dest.acquireScanline(destRow + (int) r), 0, destLine.length);
		}
		dest.releaseScanline();
	}

	/**
	 * For every byte value, its number of set bits times value.
	 */
	public static int[] makeSTGPrecalc(int value) {
		// Indexed by one byte of packed pixels, so summing table[b] over a row's bytes gives value
		// times its set pixels. 0xB1 has 4 set bits.
		int[] table = new int[256];
		for (int i = 0; i < 256; i++)
			table[i] = Integer.bitCount(i) * value;
		return table;
	}

	/**
	 * Fills precalc with the set-bit count of every byte value and returns the gray of 0 to 4 set
	 * pixels in a 2x2 block.
	 */
	public static byte[] makeSTGX2Luts(boolean whiteIsOne, int[] precalc) {
		return makeLut(whiteIsOne, precalc, 4);
	}

	/**
	 * Fills precalc with the set-bit count of every byte value and returns the gray of 0 to 16 set
	 * pixels in a 4x4 block.
	 */
	public static byte[] makeSTGX4Luts(boolean whiteIsOne, int[] precalc) {
		return makeLut(whiteIsOne, precalc, 16);
	}

	private static byte[] makeLut(boolean whiteIsOne, int[] precalc, int pixels) {
		// precalc needs at least 256 entries. They are overwritten with plain bit counts, whatever
		// they held before.
		System.arraycopy(makeSTGPrecalc(1), 0, precalc, 0, 256);
		byte[] lut = new byte[pixels + 1];
		for (int i = 0; i <= pixels; i++) {
			// Rounded to the nearest value: 3 of 4 set pixels gives (765 + 2) / 4 = 191.
			int gray = (i * 255 + pixels / 2) / pixels;
			// When set bits are black, the scale is inverted so that a fully set block maps to 0.
			lut[i] = (byte) (whiteIsOne ? gray : 255 - gray);
		}
		return lut;
	}

	/**
	 * The block technique when the rectangle is reduced by exactly 2, 4, 8, 16 or 32 both ways and its
	 * blocks start on byte boundaries (the 8 to 32 blocks at the image's left edge); OneBit otherwise.
	 */
	public static ScaleToGrayTechnique getScaleToGrayTechnique(int srcX, int srcWidth, int srcHeight,
			int destWidth, int destHeight) {
		// destWidth must not be 0. Integer division truncates, so the products below reject any
		// reduction that is not exact, and the height must share the same factor.
		int factor = srcWidth / destWidth;
		if (factor * destWidth != srcWidth || factor * destHeight != srcHeight || srcX % 8 != 0)
			return ScaleToGrayTechnique.OneBit;
		switch (factor) {
		case 2:
			// Four output pixels of a 2x2 reduction read exactly one source byte. For 4x4 below,
			// two output pixels read one byte.
			return destWidth % 4 == 0 ? ScaleToGrayTechnique.AveragePrepassX2 : ScaleToGrayTechnique.OneBit;
		case 4:
			return destWidth % 2 == 0 ? ScaleToGrayTechnique.AveragePrepassX4 : ScaleToGrayTechnique.OneBit;
		case 8:
			return srcX == 0 ? ScaleToGrayTechnique.AveragePrepass8 : ScaleToGrayTechnique.OneBit;
		case 16:
			return srcX == 0 ? ScaleToGrayTechnique.AveragePrepass16 : ScaleToGrayTechnique.OneBit;
		case 32:
			return srcX == 0 ? ScaleToGrayTechnique.AveragePrepass32 : ScaleToGrayTechnique.OneBit;
		default:
			return ScaleToGrayTechnique.OneBit;
		}
	}
}
