/*
 * Repairs a choice widget by dropping each selected index that
 * ChoiceWidgetAnnotation.isValidSelectionIndex rejects for that widget. It edits the selection
 * list of the problem's source in place and keeps the valid entries in their order.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Removes invalid selections from list of selections of ChoiceWidgetAnnotation
 */
class InvalidChoiceSelectionReparation extends ReparationMechanism<ChoiceWidgetAnnotation, PageRepairContext> {
	
	final ChoiceWidgetAnnotation annotation;

	InvalidChoiceSelectionReparation(ChoiceWidgetAnnotation annotation) {
		this.annotation = annotation;
	}

	@Override
	public void task(Problem<ChoiceWidgetAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Walks from the end, so a removal shifts only entries already checked. For example, [2,
		// 9, 4] with 9 invalid keeps 4, removes 9 at index 1, then keeps 2.
		for(int i = problem.getSource().getCurrentSelection().size() - 1; i >= 0; i--) {
			final int j = problem.getSource().getCurrentSelection().get(i);
			if(ChoiceWidgetAnnotation.isValidSelectionIndex(problem.getSource(), j) == false) {
				// i is a primitive int, so this removes by position, not by matching value.
				problem.getSource().getCurrentSelection().remove(i);
            }
        }
	}

}
