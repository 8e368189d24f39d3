/*
 * Wraps a color space object list, such as one produced by ColorSpaceMapper, into a named
 * PdfColorSpaceResource2 carrying the given type and name unchanged.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.PdfColorSpaceResource2;
import com.ixleza.pdfdoc.midlevel.PdfNamedResource;

class ColorSpaceResourceFactory implements ResourceFactory<PdfObjectList> {
    final TemplateRenderer owner;

    ColorSpaceResourceFactory(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfNamedResource make(String type, String name,
            PdfObjectList resource) {
        return new PdfColorSpaceResource2(type, name, resource);
    }
}
