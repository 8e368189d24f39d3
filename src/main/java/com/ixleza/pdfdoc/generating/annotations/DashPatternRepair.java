/*
 * Repair mechanism for a BorderStyle problem: it resets the dash pattern of the problem's source
 * to BorderStyle's default.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/**
 * Replaces a border's bad dash pattern by the default one.
 */
class DashPatternRepair extends ReparationMechanism<BorderStyle, RepairContext> {
	final BorderStyle target;

	DashPatternRepair(BorderStyle target) {
		this.target = target;
	}

	@Override
	public void task(Problem<BorderStyle, RepairContext> problem, RepairContext context) {
		// The style repaired is the problem's source, not the target field.
		problem.getSource().setDashPattern(BorderStyle.getDefaultDashPattern());
	}
}
