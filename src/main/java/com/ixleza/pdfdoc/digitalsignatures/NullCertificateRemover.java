/*
 * Repair step that drops one null entry from the certificate list in the CMS information of the
 * problem's source signature.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that removes the first null certificate from the signature's CMS information
 *
 */
class NullCertificateRemover extends ReparationMechanism<BaseSignature, DocumentRepairContext2> {

	final BaseSignature signature;
	
	NullCertificateRemover(BaseSignature signature) {
		this.signature=signature;
	}
	
	@Override
	public void task(Problem<BaseSignature, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// The list is looked up again on each pass, so its size is re-read after any change.
		for (int i=0; i< problem.getSource().getCmsInformation().getCertificates().size(); ++i) {
			if (problem.getSource().getCmsInformation().getCertificates().get(i) == null) {
				problem.getSource().getCmsInformation().getCertificates().remove(i);
				// Stops after the first removal, because remove shifts later entries down one
				// index; for example [a, null, null] becomes [a, null], and another run would be
				// needed to clear the second null.
				break;
			}
		}
	}

}
