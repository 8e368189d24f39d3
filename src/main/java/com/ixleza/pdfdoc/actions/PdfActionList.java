/*
 * Converts the actions of one event between this API and the mid-level objects. Reading puts a
 * go-to-view for the destination first, then lets PdfAction.FromMLPdfAction add the action and its
 * chain. Writing makes one mid-level action whose Next list holds the rest. Validation needs the
 * GoToViewRepairCheck from makeRepairContext for the page count.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.PdfIndexedPageReference;
import com.ixleza.pdfdoc.PdfPageFitMode;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.OutlineItem;
import com.ixleza.pdfdoc.midlevel.PdfDestination2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.util.ArrayList;

/**
 * The actions done, in order, on one event.
 */
public class PdfActionList extends ArrayList<PdfAction> implements Validatable {
	private static final long serialVersionUID = 1L;

	/**
	 * The actions of an outline item: its destination, if any, then its action and the ones chained after it.
	 */
	@AtalaInternal
	public static PdfActionList fromMLPdfOutlineItem(PdfDocument2 document, OutlineItem item) {
		return fromDestOrAction(document, item.getDest(), item.getA());
	}

	@AtalaInternal
	public static PdfActionList fromDestOrAction(PdfDocument2 document, PdfDestination2 destination, Action action) {
		PdfActionList actions = new PdfActionList();
		// A destination that fromMLPdfDestination turns into null adds nothing, so the list may
		// start with the read action instead.
		if (destination != null) {
			PdfDestination dest = PdfDestination.fromMLPdfDestination(document, destination);
			if (dest != null)
				actions.add(new PdfGoToViewAction(dest));
		}
		// With both arguments null the list comes back empty.
		if (action != null)
			PdfAction.FromMLPdfAction(document, action, actions);
		return actions;
	}

	/**
	 * The first action, with the others chained after it; null for no actions.
	 */
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer) {
		Action first = null;
		for (PdfAction action : this) {
			Action next = action.toMLPdfAction(document, writer);
			// While first is null each result takes its place, even a null one, so a leading null
			// conversion is passed over.
			if (first == null) {
				first = next;
				continue;
			}
			// The rest go flat into first's Next list: for actions A, B and C the result is A with
			// Next holding B then C. An empty list gives null.
			if (first.getNext() == null)
				first.setNext(new PdfObjectList());
			first.getNext().add(next);
		}
		return first;
	}

	public RepairContext makeRepairContext(Object target) {
		// Unwrapped so that the check is built on the document itself.
		if (target instanceof DocumentRepairContext2)
			target = ((DocumentRepairContext2) target).getDoc();
		return new GoToViewRepairCheck(target, this);
	}

	/**
	 * Reports each go-to-view action whose page is not in the document, and each fit to a rectangle that lacks an
	 * edge.
	 */
	public void validate(ProblemList problems, RepairContext context) {
		// A context not made by makeRepairContext fails this cast with ClassCastException.
		GoToViewRepairCheck check = (GoToViewRepairCheck) context;
		for (PdfAction action : this) {
			if (!(action instanceof PdfGoToViewAction))
				continue;
			PdfGoToViewAction goTo = (PdfGoToViewAction) action;
			PdfDestination dest = goTo.getDestination();
			// Only indexed references are checked: with 3 pages, index 3 or more is reported.
			if (dest.getPage() instanceof PdfIndexedPageReference
					&& ((PdfIndexedPageReference) dest.getPage()).getPageIndex() >= check.getPageCount()) {
				check.reportProblem(goTo, new GoToViewProblem(goTo, "Bad destination page",
						"The destination's page is not in the document.",
						PdfRepairConsequences.minor("The action goes to another page, or is removed."), check,
						new GoToViewDestinationMechanism(goTo, check.getPageCount() > 0)), problems);
			}
			else if (dest.getPageFitMode() == PdfPageFitMode.FIT_RECTANGLE && (dest.getTop() == null
					|| dest.getLeft() == null || dest.getBottom() == null || dest.getRight() == null)) {
				// Reached only when the page passed, so an action gets at most one problem; any
				// one of the four edges being null is enough.
				check.reportProblem(goTo, new GoToViewProblem(goTo, "Bad destination rectangle",
						"The destination fits a rectangle that lacks an edge.",
						PdfRepairConsequences.benign("The destination fits the whole page."), check,
						new GoToViewFitMechanism(goTo, false)), problems);
			}
		}
	}
}
