package com.ixleza.imaging.internals;

import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class MorphoHelpers {
	/**
	 * A structuring element: its matrix, columns (nx), rows (ny) and centre (nx2, ny2).
	 */
	public static class MatrixRec {
		public final IntegerMatrix matrix;
		public final int nx;
		public final int ny;
		/**
		 * The centre is subtracted from the pixel position: with nx2 = 1, mask column 0 reads x -
		 * 1 and column 2 reads x + 1.
		 */
		public final int nx2;
		public final int ny2;

		public MatrixRec(IntegerMatrix matrix, int nx, int ny, int nx2, int ny2) {
			this.matrix = matrix;
			this.nx = nx;
			this.ny = ny;
			this.nx2 = nx2;
			this.ny2 = ny2;
		}
	}

	/**
	 * Gives the value of one output pixel of a morphological operation.
	 */
	public interface Morphor {
		boolean morph(int x, int y, MatrixRec mask, PixelSource src);
	}

	/**
	 * Erosion: a pixel stays set when every set item of the mask, centred on it, lies on a set pixel.
	 * Mask positions beyond the image read the nearest edge pixel.
	 */
	public static class MorphoErodeMorphor implements Morphor {
		/**
		 * When true, a clear centre pixel returns false at once without scanning the mask.
		 */
		private final boolean middlePixelValid;
		/**
		 * The last valid coordinates, width - 1 and height - 1, used to clamp mask positions.
		 */
		private final int maxX;
		private final int maxY;

		public MorphoErodeMorphor(Morphology owner, boolean middlePixelValid, int maxX, int maxY) {
			this.middlePixelValid = middlePixelValid;
			this.maxX = maxX;
			this.maxY = maxY;
		}

		public boolean morph(int x, int y, MatrixRec mask, PixelSource src) {
			if (middlePixelValid && src.getPixel1Bit(x, y) == 0)
				return false;
			for (int row = 0; row < mask.ny; row++)
				for (int col = 0; col < mask.nx; col++)
					if (mask.matrix.getItem(row, col) != 0
							&& src.getPixel1Bit(MathUtils.clamp(0, maxX, x + col - mask.nx2),
									MathUtils.clamp(0, maxY, y + row - mask.ny2)) == 0)
						return false;
			return true;
		}
	}
}
