/*
 * Repair mechanism for a go-to-view destination problem. When run, it hands the problem and its
 * context to one of two static repair routines on PdfGoToViewAction, chosen once at construction.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class GoToViewDestinationMechanism extends
		ReparationMechanism<PdfGoToViewAction, GoToViewRepairCheck>
{

	GoToViewDestinationMechanism(PdfGoToViewAction action, boolean repair)
	{
		this.action = action;
		useDestinationRepair = repair;
	}

	@Override
	public void task(
			Problem<PdfGoToViewAction, GoToViewRepairCheck> problem,
			GoToViewRepairCheck context)
	{
		// True selects the destination-action repair; false repairs the destination itself.
		if (useDestinationRepair)
		{
			PdfGoToViewAction.repairWithDestinationAction(problem, context);
		}
		else
		{
			PdfGoToViewAction.repairDestination(problem,context);
		}
	}

	private final PdfGoToViewAction action;
	private final boolean useDestinationRepair;

} // End GoToViewDestinationMechanism
