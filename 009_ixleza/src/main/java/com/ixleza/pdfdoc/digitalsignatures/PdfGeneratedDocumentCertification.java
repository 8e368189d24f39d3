package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;

/**
 * Certifies a generated document: its signature widget goes into the form and onto the pages.
 */
public class PdfGeneratedDocumentCertification {

    private final SignatureWidgetAnnotation signature;
    private boolean autoGenerateSignatureAppearance;

    public PdfGeneratedDocumentCertification(SignatureWidgetAnnotation signature) {
        this.signature = signature;
    }

    public final SignatureWidgetAnnotation getSignature() {
        return signature;
    }

    public final boolean getAutoGenerateSignatureAppearance() {
        return autoGenerateSignatureAppearance;
    }

    public final void setAutoGenerateSignatureAppearance(boolean value) {
        autoGenerateSignatureAppearance = value;
    }
}
