/*
 * Repair step that removes both the default appearance state and the appearance from the
 * annotation the problem reports, leaving neither set.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class AppearanceResetRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	final BaseAnnotation annotation;

	AppearanceResetRepair(BaseAnnotation annotation) {
		super();
		this.annotation = annotation;
	}

	/**
	 * Acts on problem.getSource(), not on the annotation held in the field.
	 */
	@Override
	public void task(
			Problem<BaseAnnotation, PageRepairContext> problem,
			PageRepairContext repairContext) {
		// clear both the default state and the appearance
		problem.getSource().setDefaultAppearanceState(null);
	    problem.getSource().setAppearance(null);
	}
}
