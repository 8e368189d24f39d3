/*
 * Repair step that sets the leader line extension length of the problem's line annotation to 0.0.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class LineLeaderExtensionRepair extends ReparationMechanism<LineAnnotation, PageRepairContext> {
	final LineAnnotation annotation;
	
	LineLeaderExtensionRepair(LineAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public void task(Problem<LineAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Uses the problem's source, not the stored annotation.
		problem.getSource().setLeaderLineExtensionLength(0.0);
	}
}
