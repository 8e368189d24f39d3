/*
 * Contract for a color space that reports its type and component count and loads itself from a
 * dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface ColorSpaceDescriptor {
    ColorSpaceType getColorSpace();

    int getComponents();

    void initializeFromPdfDictionary(PdfDictionary2 dictionary);
}
