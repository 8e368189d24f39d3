/*
 * Repair context for go-to-view problems. It also records the action list that holds the action,
 * and decides for each target, from the repair options, whether a problem should be repaired.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.repair.BadDestinationRepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;

class GoToViewRepairCheck extends DocumentRepairContext2
{

	private PdfActionList parentList;

	public GoToViewRepairCheck(Object target, PdfActionList parent)
	{
		super(target);
		setParentList(parent);
	}

	@Override
	protected boolean repairThisProblem(Object target, BaseProblem problem,
			RepairOptions options)
	{
		PdfGoToViewAction action = ObjectCasts.as(target,
				PdfGoToViewAction.class);

		// A go-to-view action is repaired whenever the destination repair option is anything other
		// than NONE. Every other target is left unrepaired.
		if ( action != null )
		{
			return options.getStructureOptions().getDestinationAction() != BadDestinationRepairAction.NONE;
		}

		return false;
	}

	/**
	 * @return the parentList
	 */
	public final PdfActionList getParentList()
	{
		return parentList;
	}

	/**
	 * @param parentList the parentList to set
	 */
	public final void setParentList(PdfActionList parentList)
	{
		this.parentList = parentList;
	}

} // End GoToViewRepairCheck
