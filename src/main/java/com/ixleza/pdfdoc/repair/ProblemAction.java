package com.ixleza.pdfdoc.repair;

/**
 * What a ProblemSelector decides about a problem: ignore, skip or repair it.
 */
public enum ProblemAction {
	IGNORE,
	SKIP,
	REPAIR
}
