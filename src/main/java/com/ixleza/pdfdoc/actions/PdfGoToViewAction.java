package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfIndexedPageReference;
import com.ixleza.pdfdoc.PdfPageFitMode;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.GoToAction;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;

/**
 * Shows a view of a page of the document: the page and how it fits the window.
 */
public class PdfGoToViewAction extends PdfAction {
	/**
	 * May be null; toMLPdfAction then throws NullPointerException.
	 */
	private PdfDestination destination;

	public PdfGoToViewAction(PdfDestination destination) {
		setDestination(destination);
	}

	@Override
	public PdfActionType getActionType() {
		return PdfActionType.GO_TO_VIEW;
	}

	public final PdfDestination getDestination() {
		return destination;
	}

	public final void setDestination(PdfDestination destination) {
		this.destination = destination;
	}

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer) {
		GoToAction action = new GoToAction();
		// Page references resolve against the document being written, and toMLPdfDestination may
		// throw PdfException for a missing page or edge.
		action.setD(getDestination().toMLPdfDestination(new GoToViewPageResolver(this, document)));
		return action;
	}

	@AtalaInternal
	public static void fromMLPdfGoToAction(PdfDocument2 document, GoToAction action, PdfActionList actions) {
		// A missing or unreadable destination drops only this action; the actions chained after it
		// are still read.
		PdfDestination destination = (action.getD() == null) ? null
				: PdfDestination.fromMLPdfDestination(document, action.getD());
		if (destination != null)
			actions.add(new PdfGoToViewAction(destination));
		if (action.getNext() != null)
			for (Object o : action.getNext())
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action) o, actions);
	}

	/**
	 * Repairs a destination whose page is not in the document as the repair options say (a check reports it only
	 * when they repair bad destinations, which is by pinning them to the nearest page: the last).
	 */
	static void repairWithDestinationAction(Problem<PdfGoToViewAction, GoToViewRepairCheck> problem,
			GoToViewRepairCheck context) {
		// Pins the action to the last page: with 5 pages, the index becomes 4.
		problem.getSource().getDestination().setPage(new PdfIndexedPageReference(context.getPageCount() - 1));
	}

	/**
	 * Removes the action, whose destination cannot be kept, from its list.
	 */
	static void repairDestination(Problem<PdfGoToViewAction, GoToViewRepairCheck> problem,
			GoToViewRepairCheck context) {
		// Removing the action shifts the indices of later actions in the parent list.
		context.getParentList().remove(problem.getSource());
	}

	/**
	 * Makes the destination fit the whole page.
	 */
	static void repairFit(Problem<PdfGoToViewAction, GoToViewRepairCheck> problem, GoToViewRepairCheck context) {
		// Only the mode changes. The old edges stay, but validation no longer requires them.
		problem.getSource().getDestination().setPageFitMode(PdfPageFitMode.FIT_PAGE);
	}
}
