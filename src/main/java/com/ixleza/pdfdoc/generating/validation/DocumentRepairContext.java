/*
 * Repair context whose content is a generated PDF document; getDocument returns that same content
 * under a typed name.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.validation.BasicRepairContext;

public class DocumentRepairContext extends BasicRepairContext<PdfGeneratedDocument> {

	/**
	 * Constructs a context given a content
	 *
	 */
	public DocumentRepairContext(PdfGeneratedDocument document) {
		super(document);
	}

	public final PdfGeneratedDocument getDocument() {
		return getContent();
	}
}
