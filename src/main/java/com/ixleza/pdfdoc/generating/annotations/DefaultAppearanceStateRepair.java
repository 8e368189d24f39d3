/*
 * Repair step whose task sets the problem source's default appearance state to null; nothing else
 * on the annotation or in the repair context is touched.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class DefaultAppearanceStateRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	final BaseAnnotation annotation;

	DefaultAppearanceStateRepair(BaseAnnotation annotation) {
		super();
		this.annotation = annotation;
	}

	@Override
	public void task(
			Problem<BaseAnnotation, PageRepairContext> problem,
			PageRepairContext repairContext) {
		problem.getSource().setDefaultAppearanceState(null);
	}
}
