package com.ixleza.pdfdoc;

/**
 * The conformance a document is written to: none in particular, or PDF/A-1b.
 */
public enum PdfDocumentType {
	DEFAULT,
	/**
	 * Level B, basic conformance, of the PDF/A-1 standard.
	 */
	PDF_A_1B
}
