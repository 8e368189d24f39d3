/*
 * Supplies a fixed set of conformance options that turns every enforcement and matching check off
 * and reports a Pdf version of 1.6. No method reads any state, so every instance answers the same
 * way.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
class DefaultPdfSettings implements ConformanceOptions
{
    @Override
    public boolean getPdfDocumentInformationMustMatchXMP()
    {
        return false;
    }
    @Override
    public boolean getVisibleFontsMustBeEmbedded()
    {
        return false;
    }
    @Override
    public boolean getMakeOutputIntentAnICCColorSpace()
    {
        return false;
    }

    @Override
    public double getPdfVersion()
    {
        return 1.6;
    }

    @Override
    public boolean getEnforceDocumentID()
    {
        return false;
    }

    @Override
    public boolean getEnforcePdfA1bAttributes()
    {
        return false;
    }

    @Override
    public boolean getEnforceColorProfileSettings()
    {
        return false;
    }
}
