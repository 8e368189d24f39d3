/*
 * Repair mechanism for a go-to-view fit problem. Its task delegates to a static PdfGoToViewAction
 * routine picked by the flag given to the constructor.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class GoToViewFitMechanism extends
		ReparationMechanism<PdfGoToViewAction, GoToViewRepairCheck>
{

	GoToViewFitMechanism(PdfGoToViewAction action, boolean repair)
	{
		this.action = action;
		this.useDestinationRepair = repair;
	}

	@Override
	public void task(
			Problem<PdfGoToViewAction, GoToViewRepairCheck> problem,
			GoToViewRepairCheck context)
	{
		// With the flag set, the shared destination-action repair runs; otherwise only the fit is
		// repaired.
		if (useDestinationRepair)
		{
			PdfGoToViewAction.repairWithDestinationAction(problem, context);
		}
		else
		{
			PdfGoToViewAction.repairFit(problem, context);
		}
	}

	private final PdfGoToViewAction action;
	private final boolean useDestinationRepair;

} // End GoToViewFitMechanism
