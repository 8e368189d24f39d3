/*
 * Repair step that registers the certification's signature as a field of a generated document's
 * form. It uses the document given at construction and ignores the task's problem and input
 * arguments.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that adds the certification's signature as a form field,
 * creating the document's form if needed
 *
 */
class SignatureFieldAdder extends ReparationMechanism<PdfGeneratedDocumentCertification, DocumentRepairContext2> {

	final PdfGeneratedDocument document;
	final PdfGeneratedDocumentCertification certification;
	
	SignatureFieldAdder(PdfGeneratedDocumentCertification certification, PdfGeneratedDocument document) {
		this.certification = certification;
		this.document=document;
	}
	
	@Override
	public void task(Problem<PdfGeneratedDocumentCertification, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// Creates an empty form on demand so the add below has a field list to write to; this
		// relies on getForm returning the form just set.
		if (document.getForm() == null)
			document.setForm(new PdfForm());
		// No duplicate check is made, so each run adds the signature again.
		document.getForm().getFields().add(certification.getSignature());

	}

}
