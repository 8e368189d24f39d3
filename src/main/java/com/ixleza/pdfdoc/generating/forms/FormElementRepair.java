package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Repair used in PdfForm that repairs a single form element
 * of the form being repaired.
 */
class FormElementRepair extends ReparationMechanism<PdfForm, PdfFormRepairContext> {
    final FormElement element;
    final PdfForm form;

    /**
     * Constructs a FormElementRepair object.
     *
     * @param form Form
     * @param element FormElement
     */
    FormElementRepair(PdfForm form, FormElement element) {
        this.form = form;
        this.element = element;
    }

    @Override
    public void task(Problem<PdfForm, PdfFormRepairContext> problem, PdfFormRepairContext context) {
        PdfForm.repairElement(context.getForm(), element);
    }
}
