package com.ixleza.pdfdoc;

/**
 * The paper handling a print dialog starts with.
 */
public enum PdfPrintingMode {
	/**
	 * ONE_SIDED is the default in PdfViewerPreferences, and the flips apply to duplex printing.
	 */
	ONE_SIDED,
	TWO_SIDED_FLIP_LONG_EDGE,
	TWO_SIDED_FLIP_SHORT_EDGE
}
