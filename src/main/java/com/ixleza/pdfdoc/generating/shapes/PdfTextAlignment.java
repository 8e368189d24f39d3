package com.ixleza.pdfdoc.generating.shapes;

/**
 * The horizontal alignment of text.
 */
public enum PdfTextAlignment {
	/**
	 * PdfTextLine.drawShape throws a PdfException for FILL.
	 */
	LEFT, RIGHT, CENTER, FILL
}
