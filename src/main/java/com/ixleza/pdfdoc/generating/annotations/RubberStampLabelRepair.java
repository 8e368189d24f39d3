/*
 * Repair step that sets the problem's rubber stamp label to the string for the DRAFT kind.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class RubberStampLabelRepair extends ReparationMechanism<RubberStampAnnotation, PageRepairContext> {
	final RubberStampAnnotation annotation;
	
	RubberStampLabelRepair(RubberStampAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public void task(Problem<RubberStampAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Converting through stringFromRubberStampKind keeps the label in the same form the
		// annotation uses for its stamp kinds.
		problem.getSource().setStampLabel(RubberStampAnnotation.stringFromRubberStampKind(RubberStampKind.DRAFT));
	}
}
