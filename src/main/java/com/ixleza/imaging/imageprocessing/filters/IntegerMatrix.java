package com.ixleza.imaging.imageprocessing.filters;

/**
 * A matrix of integers, such as a structuring element or a convolution kernel.
 */
public class IntegerMatrix {
	/**
	 * The array is kept as passed, not copied, so later changes by the caller show through.
	 */
	private final int[][] items;

	/**
	 * @param items the rows of the matrix, all of the same length
	 */
	public IntegerMatrix(int[][] items) {
		this.items = items;
	}

	public int getRows() {
		return items.length;
	}

	public int getColumns() {
		// A matrix with no rows reports zero columns instead of reading a first row.
		return items.length == 0 ? 0 : items[0].length;
	}

	public int getItem(int row, int column) {
		return items[row][column];
	}
}
