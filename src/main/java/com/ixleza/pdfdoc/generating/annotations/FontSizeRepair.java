/*
 * Repair step for a text box annotation problem: when run, it sets the font size of the problem
 * source's default text appearance to 10.0, acting on problem.getSource() rather than the stored
 * annotation field.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class FontSizeRepair extends ReparationMechanism<TextBoxAnnotation, PageRepairContext> {
    final TextBoxAnnotation annotation;

    FontSizeRepair(TextBoxAnnotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public void task(Problem<TextBoxAnnotation, PageRepairContext> problem, PageRepairContext context) {
        problem.getSource().getDefaultTextAppearance().setFontSize(10.0);
    }
}
