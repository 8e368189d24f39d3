/*
 * Repair step whose task changes nothing, for cases where a repair mechanism must be supplied but
 * the signature should stay as it is.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that leaves the signature unchanged
 *
 */
class SignatureNoOpRepair extends ReparationMechanism<BaseSignature, DocumentRepairContext2> {

	final BaseSignature signature;
	
	SignatureNoOpRepair(BaseSignature signature) {
		this.signature=signature;
	}

	/**
	 * Ignores the problem, the input and the stored signature; calling it has no side effects.
	 */
	@Override
	public void task(Problem<BaseSignature, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// do nothing
	}
	
}
