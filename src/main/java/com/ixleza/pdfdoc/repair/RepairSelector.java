package com.ixleza.pdfdoc.repair;

import com.ixleza.validation.BaseProblem;

/**
 * Provides control over how a problem should be dealt with.
 */
public interface RepairSelector {
	
	RepairAction select(Object document, BaseProblem problem);
	
}
