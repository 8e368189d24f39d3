package com.ixleza.pdfdoc.repair;

/**
 * What a RepairSelector decides to do with a problem.
 */
public enum RepairAction {
	REPAIR,
	SKIP
}
