package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.repair.RepairOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs an existing PDF document as an incremental update.
 */
public class PdfDocumentSigner {

    /**
     * The repair options the document is opened and checked with.
     */
    private RepairOptions repairOptions = new RepairOptions();
    public final RepairOptions getRepairOptions() {
        return repairOptions;
    }

    /**
     * The annotations of each page of the document, one list per page.
     */
    private final List<List<?>> pagesOfAnnotations = new ArrayList<List<?>>();
    public final List<List<?>> getPagesOfAnnotations() {
        return pagesOfAnnotations;
    }

    /**
     * The form the signature field is added to.
     */
    private PdfForm form;
    public final PdfForm getForm() {
        return form;
    }

    public final void setForm(PdfForm value) {
        form = value;
    }
}
