/*
 * Problem type for a BorderStyle; it passes title, description, consequences, repair context and
 * repair mechanism unchanged to the Problem constructor.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

class BorderStyleProblem extends Problem<BorderStyle, RepairContext> {
	public BorderStyleProblem(BorderStyle source, String title,
			String description, PdfRepairConsequences consequences,
			RepairContext repairContext,
			ReparationMechanism<BorderStyle, RepairContext> repairMechanism) {
		// The repair mechanism must take a BorderStyle and a RepairContext, matching this
		// problem's type.
		super(source, title, description, consequences, repairContext, repairMechanism);
	}
}
