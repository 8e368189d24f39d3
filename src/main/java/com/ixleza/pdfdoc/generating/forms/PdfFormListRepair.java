package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.ArrayList;

/**
 * This class is used in PdfForm to repair the elements of a list.
 */
class PdfFormListRepair extends ReparationMechanism<PdfForm, PdfFormRepairContext> {

    final PdfForm form;
    final ArrayList list;

    PdfFormListRepair(PdfForm form, ArrayList elements) {
        this.form = form;
        list = elements;
    }

    @Override
    public void task(Problem<PdfForm, PdfFormRepairContext> problem, PdfFormRepairContext context) {
        PdfForm.repairElements(list);
    }
}
