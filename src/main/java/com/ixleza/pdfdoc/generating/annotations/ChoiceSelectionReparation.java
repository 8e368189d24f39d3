/*
 * Repairs a choice widget whose selection list holds several entries by cutting that list down to
 * its first entry, working on the problem's source annotation.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Keeps only the first of the current selections.
 */
class ChoiceSelectionReparation extends ReparationMechanism<ChoiceWidgetAnnotation, PageRepairContext> {

	final ChoiceWidgetAnnotation annotation;
	
	ChoiceSelectionReparation(ChoiceWidgetAnnotation annotation) {
		this.annotation = annotation;
	}
	
	@Override
	public void task(Problem<ChoiceWidgetAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// The first index is saved before clear(), because clearing would lose it; with an empty
		// selection, get(0) has no element to read.
		final int i = problem.getSource().getCurrentSelection().get(0);
        problem.getSource().getCurrentSelection().clear();
        problem.getSource().getCurrentSelection().add(i);
	}
}
