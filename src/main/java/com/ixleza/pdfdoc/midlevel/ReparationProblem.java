/*
 * Pairs a Problem with a PdfDocument2 source and a PdfRepairContext. Every argument goes unchanged
 * to the Problem constructor, and the repair mechanism's type parameters must match that same
 * source and context.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

@AtalaInternal
public class ReparationProblem extends Problem<PdfDocument2, PdfRepairContext> {
    public ReparationProblem(PdfDocument2 sourceObject, String code,
            String explanation, PdfRepairConsequences consequences,
            PdfRepairContext context,
            ReparationMechanism<PdfDocument2, PdfRepairContext> reparationMechanism) {
        super(sourceObject, code, explanation, consequences, context,
                reparationMechanism);
    }
}
