/*
 * Repair step that switches on automatic generation of the signature appearance for one
 * certification. It acts on the certification passed to the constructor, not on the problem's
 * source, and ignores both task arguments.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that turns on the auto generated signature appearance of the certification
 *
 */
class AutoAppearanceEnabler extends ReparationMechanism<PdfGeneratedDocumentCertification, DocumentRepairContext2> {

	final PdfGeneratedDocumentCertification certification;
	
	AutoAppearanceEnabler(PdfGeneratedDocumentCertification certification) {
		this.certification = certification;
	}
	
	@Override
	public void task(Problem<PdfGeneratedDocumentCertification, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// Always sets the flag to true and never clears it, so running the repair twice has the
		// same effect as running it once.
		certification.setAutoGenerateSignatureAppearance(true);
	}

}
