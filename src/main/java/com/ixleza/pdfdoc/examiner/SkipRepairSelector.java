/*
 * Repair selector that declines to repair any problem.
 */
package com.ixleza.pdfdoc.examiner;

import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairSelector;
import com.ixleza.validation.BaseProblem;

final class SkipRepairSelector implements RepairSelector {
	@Override
	public RepairAction select(Object source, BaseProblem problem) {
		// Returns SKIP for every source and problem, including null ones.
		return RepairAction.SKIP;
	}
}
