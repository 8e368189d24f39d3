/*
 * Repair context whose content is a PDF form; getForm returns that content under a typed name.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.validation.BasicRepairContext;

public class PdfFormRepairContext extends BasicRepairContext<PdfForm> {

	/**
	 * Constructs a context given a content
	 *
	 */
	public PdfFormRepairContext(PdfForm form) {
		super(form);
	}
	public final PdfForm getForm() {
		return getContent();
	}

}
