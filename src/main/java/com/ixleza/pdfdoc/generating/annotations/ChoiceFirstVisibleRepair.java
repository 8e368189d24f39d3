/*
 * Repair step for a choice widget annotation that resets its first visible choice to index 0 on
 * the annotation the reported problem points to.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ChoiceFirstVisibleRepair extends ReparationMechanism<ChoiceWidgetAnnotation, PageRepairContext> {
	final ChoiceWidgetAnnotation annotation;
	
	ChoiceFirstVisibleRepair(ChoiceWidgetAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public void task(Problem<ChoiceWidgetAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Works on the problem's source, not the annotation stored at construction.
		problem.getSource().setFirstVisibleChoice(0);
	}
}
