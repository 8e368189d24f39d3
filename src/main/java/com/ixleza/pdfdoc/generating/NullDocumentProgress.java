/*
 * Progress sink that discards every load progress report.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.PdfDocumentLoadedProgress;

class NullDocumentProgress implements PdfDocumentLoadedProgress
{
	final PdfGeneratedDocument document;

	NullDocumentProgress(PdfGeneratedDocument document) 
	{
		this.document = document;
	}

	@Override
	public void progress(int currentOperation, int totalOperations, int currentPages) 
	{
	}
}
