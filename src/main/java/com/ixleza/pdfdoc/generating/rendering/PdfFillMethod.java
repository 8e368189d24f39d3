package com.ixleza.pdfdoc.generating.rendering;

/**
 * The rule that decides which points a fill covers.
 */
public enum PdfFillMethod {
	/**
	 * The two standard PDF fill rules: nonzero winding and even-odd.
	 */
	NON_ZERO_WINDING, EVEN_ODD
}
