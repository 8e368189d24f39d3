package com.ixleza.pdfdoc.digitalsignatures;

/**
 * A signature of a document: who signs (the CMS information) and whether it is valid against the document.
 */
public class BaseSignature {

    private CmsInformation cmsInformation;

    private boolean isValidAgainstDocument;

    /**
     * The validity flag is fixed at construction and not recomputed against the document.
     */
    public BaseSignature(CmsInformation cmsInformation, boolean isValidAgainstDocument) {
        this.cmsInformation = cmsInformation;
        this.isValidAgainstDocument = isValidAgainstDocument;
    }

    public final CmsInformation getCmsInformation() {
        return cmsInformation;
    }

    public final boolean getIsValidAgainstDocument() {
        return isValidAgainstDocument;
    }
}
