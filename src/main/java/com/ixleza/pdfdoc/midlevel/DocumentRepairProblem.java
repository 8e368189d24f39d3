/*
 * Pairs a Problem with a PdfDictionary source and a RepairContext. Every argument goes unchanged
 * to the Problem constructor, and the repair mechanism's type parameters must match that same
 * source and context.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

@AtalaInternal
public class DocumentRepairProblem extends Problem<PdfDictionary,RepairContext>
{
	public DocumentRepairProblem(PdfDictionary sourceObject, String code,
			String explanation, PdfRepairConsequences consequences,
			RepairContext context,
			ReparationMechanism<PdfDictionary, RepairContext> reparationMechanism) {
		super(sourceObject, code, explanation, consequences, context, reparationMechanism);
	}
}
