/*
 * Extracts the color space object list from a color space holder; its output type is what
 * ColorSpaceResourceFactory consumes.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.resourcehandling.colors.ColorSpaceHolder;
import com.ixleza.pdfdoc.internals.PdfObjectList;

class ColorSpaceMapper implements Transformer2<ColorSpaceHolder,
                                               PdfObjectList> {
    final TemplateRenderer owner;

    ColorSpaceMapper(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfObjectList get(ColorSpaceHolder item) {
        return item.getColorSpace();
    }
}
