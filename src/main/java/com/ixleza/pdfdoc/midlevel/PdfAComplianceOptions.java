/*
 * Fixed conformance settings: every boolean option returns true and the version is 1.4. There is
 * no state, so each call gives the same answer.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfAComplianceOptions implements ConformanceOptions {
    @Override
    public boolean getPdfDocumentInformationMustMatchXMP() {
        return true;
	}
    
	@Override
	public boolean getVisibleFontsMustBeEmbedded() {
        return true;
	}

    @Override
    public boolean getMakeOutputIntentAnICCColorSpace() {
        return true;
	}

    /**
     * The version is a double, so 1.4 here is the number 1.4, not a string.
     */
    @Override
    public double getPdfVersion() {
        return 1.4;
	}

    @Override
    public boolean getEnforceDocumentID() {
        return true;
	}

    @Override
    public boolean getEnforcePdfA1bAttributes() {
        return true;
	}

    @Override
    public boolean getEnforceColorProfileSettings() {
        return true;
	}

}
