package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

public interface MLPdfProblemCache$ExtendedRepairChooser
{
	boolean choose(Object context, BaseProblem problem);
}
