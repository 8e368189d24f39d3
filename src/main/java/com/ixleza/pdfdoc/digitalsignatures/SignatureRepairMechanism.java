/*
 * Repair mechanism bound to one BaseSignature, kept in the signature field. Its task method leaves
 * both the problem and the repair context unchanged.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class SignatureRepairMechanism extends ReparationMechanism<BaseSignature, DocumentRepairContext2> {

    final BaseSignature signature;

    SignatureRepairMechanism(BaseSignature signature) {
        this.signature = signature;
    }

    @Override
    public void task(Problem<BaseSignature, DocumentRepairContext2> problem, DocumentRepairContext2 context)

    {
    }
}
