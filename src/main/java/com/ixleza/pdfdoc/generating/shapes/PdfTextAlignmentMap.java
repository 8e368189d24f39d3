/*
 * Builds a lookup from each PdfTextAlignment ordinal to a code from 1 to 4 (LEFT, RIGHT, CENTER,
 * FILL); any unlisted constant would stay 0.
 */
package com.ixleza.pdfdoc.generating.shapes;

class PdfTextAlignmentMap
{
	static final int [] alignmentOrdinals = new int[PdfTextAlignment.values().length];
	static {
		alignmentOrdinals[PdfTextAlignment.LEFT.ordinal()] = 1;
		alignmentOrdinals[PdfTextAlignment.RIGHT.ordinal()] = 2;
		alignmentOrdinals[PdfTextAlignment.CENTER.ordinal()] = 3;
		alignmentOrdinals[PdfTextAlignment.FILL.ordinal()] = 4;
	}
}
