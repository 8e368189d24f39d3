/*
 * Repair context for certification documents. It hands the document to DocumentRepairContext2, and
 * repairThisProblem answers true for every problem without touching the document or the options.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;

public class PdfDocumentCertificationRepairContext extends DocumentRepairContext2 {

    public PdfDocumentCertificationRepairContext(Object document)

    {
        super(document);
    }

    @Override
    protected boolean repairThisProblem(Object document, BaseProblem problem, RepairOptions repairOptions)

    {
        return true;
    }
}
