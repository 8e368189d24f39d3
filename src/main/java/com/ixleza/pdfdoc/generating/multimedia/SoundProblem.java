/*
 * Problem for a Sound. Sound.validate creates one for each check that fails, with the matching
 * repair mechanism, and adds it to the problem list.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;

class SoundProblem extends Problem<Sound, com.ixleza.validation.RepairContext> 
{
	public SoundProblem(
			Sound source, 
			String message, 
			String description, 
			PdfRepairConsequences consequence, 
			com.ixleza.validation.RepairContext repairContext,
			com.ixleza.validation.ReparationMechanism<Sound, com.ixleza.validation.RepairContext> repairMechanism)
	{
		// Passes every argument unchanged to Problem.
		super(source, message, description, consequence, repairContext, repairMechanism);
	}
}
