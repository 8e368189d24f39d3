package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;

/**
 * DocumentPageSource acts as a wrapper around the PdfDocument's pages.
 */
class DocumentPageSource
        implements
        PageSource {

    /**
     * PdfDocument to access pages.
     * @see PdfDocument
     */
    private PdfDocument document;

    /**
     * A DocumentPageSource acts as a wrapper around a PdfDocument's pages.
     * @param document - PdfDocument
     */
    public DocumentPageSource(PdfDocument document) {
        this.document = document;
    }

    /**
     * The document's RepairOptions. 
     * @see RepairOptions
     */
    @Override
    public RepairOptions getRepairOptions() {
        return this.document.getRepairOptions();
    }

    /**
     * Pages in the document.
     */
    @Override
    public int getPageCount() {
        return this.document.getPages().size();
    }

}
