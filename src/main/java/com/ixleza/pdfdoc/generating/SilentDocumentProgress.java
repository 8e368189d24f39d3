/*
 * Progress sink whose progress method ignores all three counts it receives.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.PdfDocumentLoadedProgress;

class SilentDocumentProgress implements PdfDocumentLoadedProgress
{
	final PdfGeneratedDocument document;

	SilentDocumentProgress(PdfGeneratedDocument document) 
	{
		this.document = document;
	}

	@Override
	public void progress(int currentBytes, int importedPages, int currentResults) 
	{
	}
}
