/*
 * Supplies a repair step for a text box annotation: when the validation framework runs it on a
 * problem, the problem's source annotation has its inset area reset to empty bounds.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class InsetAreaClearRepair extends ReparationMechanism<TextBoxAnnotation, PageRepairContext>
{
    InsetAreaClearRepair(TextBoxAnnotation annotation)
    {
        super();
        this.annotation = annotation;
    }

    final TextBoxAnnotation annotation;

    @Override
    public void task(Problem<TextBoxAnnotation, PageRepairContext> problem, PageRepairContext parameter)
    { problem.getSource().setInsetArea(PdfBounds.empty());  }
}
