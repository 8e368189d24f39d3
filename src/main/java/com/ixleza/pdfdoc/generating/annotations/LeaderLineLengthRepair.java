package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Gives a line whose leader lines have an extension but no length leader lines as long as the extension.
 */
class LeaderLineLengthRepair extends ReparationMechanism<LineAnnotation, PageRepairContext> {
	final LineAnnotation annotation;

	LeaderLineLengthRepair(LineAnnotation annotation) {
		this.annotation = annotation;
	}

	@Override
	public void task(Problem<LineAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Copies the extension length into the leader line length, so the zero-length check in
		// validateProperties no longer fires.
		problem.getSource().setLeaderLineLength(problem.getSource().getLeaderLineExtensionLength());
	}
}
