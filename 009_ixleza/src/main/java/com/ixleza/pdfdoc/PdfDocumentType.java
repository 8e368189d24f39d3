package com.ixleza.pdfdoc;

/**
 * The standard a written document conforms to.
 */
public enum PdfDocumentType {
	DEFAULT,
	PDF_A_1B
}
