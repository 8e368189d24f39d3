/*
 * A Problem whose source may be any Object and whose context is a PdfRepairContext. All arguments
 * pass unchanged to the Problem constructor, and the mechanism must accept the same pair of types.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

@AtalaInternal
public class GenericRepairProblem extends Problem<Object, PdfRepairContext>
{
	public GenericRepairProblem(Object sourceObject, String code,
			String explanation, PdfRepairConsequences consequences,
			PdfRepairContext context,
			ReparationMechanism<Object, PdfRepairContext> reparationMechanism) {
		super(sourceObject, code, explanation, consequences, context, reparationMechanism);
	}
}
