/*
 * Declares two callbacks, each given a context and a problem: one returns a repair choice, one
 * reports.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

public final class MLPdfProblemCache
{
	public interface ExtendedRepairChooser
	{
		boolean choose(Object context, BaseProblem problem);
	}

	public interface RepairReporter
	{
		void report(Object context, BaseProblem problem);
	}
}
