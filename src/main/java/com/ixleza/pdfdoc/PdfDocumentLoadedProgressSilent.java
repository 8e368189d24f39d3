/*
 * Progress listener whose progress method does nothing, so load reports are dropped; the document
 * is only stored.
 */
package com.ixleza.pdfdoc;

class PdfDocumentLoadedProgressSilent implements PdfDocumentLoadedProgress {
	final PdfDocument document;

	PdfDocumentLoadedProgressSilent(PdfDocument outer) {
		this.document = outer;
	}

	@Override
	public void progress(int pageIndex, int pageCount, int complete) {

	}
}
