/*
 * Adapts a generated document to PageSource by passing both queries to it; the page count is the
 * size of its page list, read on each call.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.repair.RepairOptions;

class GeneratedDocumentPageSource implements PageSource {
    private PdfGeneratedDocument m_document;
    
    public GeneratedDocumentPageSource(PdfGeneratedDocument document) {
        m_document = document;
    }

    @Override
    public RepairOptions getRepairOptions() {
        return m_document.getRepairOptions();
    }
    
    @Override
    public int getPageCount() {
        return m_document.getPages().size();
    }

}
