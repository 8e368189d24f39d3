/*
 * Relays each validation problem event to the owning document as repaired, and also to the owner's
 * repair options when it has any.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemEventListener;

class ProblemEventForwarder implements ProblemEventListener {
	final PdfDocument2 owner;
	
	ProblemEventForwarder(PdfDocument2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	 public void problemEventOccurred(final ProblemEvent problem) {
		owner.fireProblemRepaired(problem);
		if (owner.hasRepairOptions())
			owner.getRepairOptions().fireProblemRepaired(problem);	
	}
}
