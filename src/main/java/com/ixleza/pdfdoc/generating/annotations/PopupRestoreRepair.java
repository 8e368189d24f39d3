/*
 * Repair that matches the missing-popup problem raised by BaseMarkupAnnotation.validateProperties,
 * appending the popup to the annotation list of the page in the repair context.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * A repair mechanism that adds annotation's popup into the page annotations.
 */
class PopupRestoreRepair extends ReparationMechanism<BaseMarkupAnnotation, PageRepairContext> {
    final BaseMarkupAnnotation annotation;

    PopupRestoreRepair(final BaseMarkupAnnotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public void task(final Problem<BaseMarkupAnnotation, PageRepairContext> problem, final PageRepairContext context) {
        // Uses the annotation captured at construction rather than problem.getSource(), and adds
        // without any check, because the problem is raised only when the popup is absent.
        context.getPage().getAnnotations().add(this.annotation.getPopup());
    }
}
