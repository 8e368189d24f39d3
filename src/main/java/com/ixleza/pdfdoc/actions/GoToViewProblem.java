/*
 * Problem type that binds a PdfGoToViewAction target to a GoToViewRepairCheck context. Its
 * constructor forwards the title, description, consequence, context and repair mechanism unchanged
 * to Problem.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class GoToViewProblem extends
		Problem<PdfGoToViewAction, GoToViewRepairCheck>
{

	public GoToViewProblem(PdfGoToViewAction target, String title,
			String description, PdfRepairConsequences consequence,
			GoToViewRepairCheck context,
			ReparationMechanism<PdfGoToViewAction, GoToViewRepairCheck> mechanism)
	{
		super(target, title, description, consequence, context, mechanism);
	}

} // End GoToViewProblem
