package com.ixleza.pdfdoc.generating.shapes;

/**
 * Which grid lines a table draws.
 */
public enum PdfTableBorderStyle {
	/**
	 * A new PdfTableRow starts with NONE until a caller sets another style.
	 */
	NONE, GRID, HORIZONTAL, VERTICAL
}
