/*
 * Problem type fixed to a generated page as source and DocumentRepairContext as repair context, so
 * its reparation mechanism must accept those same types.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

public class PdfGeneratedPageProblem extends Problem<PdfGeneratedPage, DocumentRepairContext> {

	public PdfGeneratedPageProblem(PdfGeneratedPage source,
			String description,
        String specification,
        PdfRepairConsequences consequences,
        DocumentRepairContext repair,
        ReparationMechanism<PdfGeneratedPage, DocumentRepairContext> reparationMechanism) {
		// Passes every argument to the base Problem unchanged; no checks are added here.
		super(source, description, specification, consequences, repair, reparationMechanism);
	}

}
