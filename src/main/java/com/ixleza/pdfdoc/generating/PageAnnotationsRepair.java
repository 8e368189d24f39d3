/*
 * Repair mechanism for a page problem that hands the annotation collection of the problem's source
 * page to the static PdfGeneratedPage.repairAnnotations.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * A repair mechanism that repairs the annotations of the problem's page.
 */
class PageAnnotationsRepair extends ReparationMechanism<PdfGeneratedPage, DocumentRepairContext> {
    final PdfGeneratedPage page;

    PageAnnotationsRepair(final PdfGeneratedPage page) {
        this.page = page;
    }

    @Override
    public void task(final Problem<PdfGeneratedPage, DocumentRepairContext> problem, final DocumentRepairContext context) {
        // The page is taken from problem.getSource(), not from the stored field, so the repaired
        // page is the one the problem reports.
        PdfGeneratedPage.repairAnnotations(problem.getSource().getAnnotations());
    }
}
