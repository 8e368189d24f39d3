/*
 * Repair context whose content is a generated page, carrying alongside it the document passed to
 * the constructor. The page is kept as the base content, and the document in a field of its own.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.validation.BasicRepairContext;

public class PageRepairContext extends BasicRepairContext<PdfGeneratedPage> {  
	/**
	 * Set once by the constructor through the private setter and never changed afterwards.
	 */
	private PdfGeneratedDocument document;

	public PageRepairContext(PdfGeneratedPage page, PdfGeneratedDocument document) {
		super(page);
		setDocument(document);
	}
	
	public final PdfGeneratedPage getPage() {
		return getContent();
	}
	
	public final PdfGeneratedDocument getDocument() {
		return document;
	}
	private final void setDocument(PdfGeneratedDocument document) {
		this.document = document;
	}


}
