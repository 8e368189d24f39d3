/*
 * Exposes the settings a PDF writer consults for conformance, such as font embedding and PDF
 * version; ConformanceOptionsFactory picks the implementation per document type.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface ConformanceOptions {

    boolean getPdfDocumentInformationMustMatchXMP();

    boolean getVisibleFontsMustBeEmbedded();

    boolean getMakeOutputIntentAnICCColorSpace();

    double getPdfVersion();
    
    boolean getEnforceDocumentID();  

    boolean getEnforcePdfA1bAttributes();
    
    boolean getEnforceColorProfileSettings();
    
}
