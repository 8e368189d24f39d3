/*
 * Repair step that assigns a page index, fixed when the step is built, to a certification. The
 * index is written to the problem's source certification, so the object changed is the one the
 * problem reports.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that sets the page index of the certification
 *
 */
class CertificationPageIndexSetter extends ReparationMechanism<PdfDocumentCertification, DocumentRepairContext2> {

	/**
	 * Stored as given; no range check is made here or in the constructor.
	 */
	final int pageIndex;
	final PdfDocumentCertification certification;
	
	CertificationPageIndexSetter(PdfDocumentCertification certification, int pageIndex) {
		this.certification = certification;
		this.pageIndex=pageIndex;
	}
	
	@Override
	public void task(Problem<PdfDocumentCertification, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// Targets problem.getSource() rather than the certification field, so the two should refer
		// to the same object for the repair to land where expected.
		problem.getSource().setPageIndex(pageIndex);
		

	}

}
