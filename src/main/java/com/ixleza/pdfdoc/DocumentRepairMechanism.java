package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * DocumentRepairMechanism is a reparation mechanism bound to a PdfDocument.
 * 
 */
class DocumentRepairMechanism
        extends
        ReparationMechanism<PdfDocument2, PdfRepairContext> {

    /**
     * A reference to the PdfDocument.
     */
    final PdfDocument document;

    /**
     * Creates a new DocumentRepairMechanism.
     * @param document The document.
     */
    DocumentRepairMechanism(PdfDocument document) {
        this.document = document;
    }

    /**
     * The Task for the DocumentRepairMechanism.
     */
    @Override
    public void task(Problem<PdfDocument2, PdfRepairContext> p,
            PdfRepairContext context) {
        // This doesn't do anything at the moment
    }
}
