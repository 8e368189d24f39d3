/*
 * A repair step for caret annotations: when run for a reported problem, it resets the inset area
 * to empty bounds. It acts on the annotation passed to the constructor, not on the problem's
 * source.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class CaretInsetReparation extends ReparationMechanism<CaretAnnotation, PageRepairContext> {
    final CaretAnnotation annotation;

    CaretInsetReparation(CaretAnnotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public void task(Problem<CaretAnnotation, PageRepairContext> problem, PageRepairContext context) {
        // Empty bounds replace whatever inset was set; the problem and context arguments are not
        // read.
        this.annotation.setInsetArea(PdfBounds.empty());
    }
}
