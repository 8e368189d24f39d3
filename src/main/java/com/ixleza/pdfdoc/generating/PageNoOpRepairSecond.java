/*
 * Second page repair mechanism with an empty task body; running it changes neither the page nor
 * the repair context, and the page passed to the constructor is only stored.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class PageNoOpRepairSecond extends ReparationMechanism<PdfGeneratedPage, DocumentRepairContext> {
    final PdfGeneratedPage page;

    PageNoOpRepairSecond(final PdfGeneratedPage page) {
        this.page = page;
    }

    @Override
    public void task(final Problem<PdfGeneratedPage, DocumentRepairContext> problem, final DocumentRepairContext context) {

    }
}
