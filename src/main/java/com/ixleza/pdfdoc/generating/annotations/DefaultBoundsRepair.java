/*
 * Repair step that resizes the problem's annotation to 144 by 144 while keeping its left and
 * bottom values.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class DefaultBoundsRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	final BaseAnnotation annotation;

	DefaultBoundsRepair(BaseAnnotation annotation) {
		super();
		this.annotation = annotation;
	}

	/**
	 * The current bounds must be set, since their left and bottom are read; for left 10 and bottom
	 * 20 the call becomes new PdfBounds(10, 20, 144, 144).
	 */
	@Override
	public void task(
			Problem<BaseAnnotation, PageRepairContext> problem,
			PageRepairContext repairContext) {
		// keep the lower-left corner and reset the size to 144 x 144
		problem.getSource().setBounds(new PdfBounds(problem.getSource().getBounds().getLeft(),problem.getSource().getBounds().getBottom(),144,144));
	}
}
