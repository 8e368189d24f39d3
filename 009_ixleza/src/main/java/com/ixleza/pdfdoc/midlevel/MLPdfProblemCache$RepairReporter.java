package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

public interface MLPdfProblemCache$RepairReporter
{
	void report(Object context, BaseProblem problem);
}
