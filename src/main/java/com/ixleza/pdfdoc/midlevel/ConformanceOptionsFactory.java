/*
 * Maps a PdfDocumentType to a new ConformanceOptions object: PDF_A_1B gets PdfAComplianceOptions,
 * and every other type gets DefaultPdfSettings.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfDocumentType;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ConformanceOptionsFactory {

    public static ConformanceOptions fromPdfDocumentType(final PdfDocumentType type) {
        // A null type throws NullPointerException from the switch itself, before the default
        // branch is reached.
        switch (type) {
            case DEFAULT:
                return new DefaultPdfSettings();
            case PDF_A_1B:
                return new PdfAComplianceOptions();
            default:
                return new DefaultPdfSettings();
        }
    }
}
