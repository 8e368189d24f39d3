package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.AbstractMap;

public class MLPdfNameTree$MLPdfNameTreeProblem extends Problem
{
	public MLPdfNameTree$MLPdfNameTreeProblem(NameTree owner, AbstractMap.SimpleEntry problemKvp, String message, String details, PdfRepairConsequences consequences, PdfRepairContext context, ReparationMechanism repairMechanism)
	{
		super(problemKvp, message, details, consequences, context, repairMechanism);
		this.owner = owner;
	}

	final NameTree owner;
}
