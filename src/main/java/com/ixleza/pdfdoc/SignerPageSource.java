package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.digitalsignatures.PdfDocumentSigner;
import com.ixleza.pdfdoc.repair.RepairOptions;

/**
 * The SignerPageSource acts as a wrapper around a PdfDocumentSigner's pages.
 * 
 */
class SignerPageSource
        implements
        PageSource {

    /**
     * PdfDocumentSigner that contains the pages.
     */
    private PdfDocumentSigner signer;

    /**
     * The SignerPageSource is just a wrapper for the pages.
     * 
     * @param signer
     *            The PdfDocumentSigner that contains the pages.
     */
    public SignerPageSource(PdfDocumentSigner signer) {
        this.signer = signer;
    }

    /**
     * The signer's RepairOptions.
     * 
     * @see RepairOptions
     */
    @Override
    public RepairOptions getRepairOptions() {
        return this.signer.getRepairOptions();
    }

    /**
     * Pages in the PdfDocumentSigner.
     * 
     * @see PdfDocumentSigner
     */
    @Override
    public int getPageCount() {
        return this.signer.getPagesOfAnnotations().size();
    }
}
