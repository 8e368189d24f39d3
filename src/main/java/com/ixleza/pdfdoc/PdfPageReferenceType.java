package com.ixleza.pdfdoc;

/**
 * How a PdfPageReference names its page.
 */
public enum PdfPageReferenceType {
	/**
	 * The only form: a page is named by its index.
	 */
	INDEXED
}
