/*
 * Progress callback that ignores every notification and only keeps the document it was given.
 */
package com.ixleza.pdfdoc;

class PdfDocumentLoadedProgressNoOp implements PdfDocumentLoadedProgress {
	final PdfDocument document;

	PdfDocumentLoadedProgressNoOp(PdfDocument outer) {
		this.document = outer;
	}

	@Override
	public void progress(int pageIndex, int pageCount, int complete) {

	}
}
