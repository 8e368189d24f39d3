/*
 * Wraps a PdfImage in a named PdfImageResource2, passing the type and name through unchanged; it
 * accepts the images ImageMapper extracts.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.PdfImageResource2;
import com.ixleza.pdfdoc.midlevel.PdfNamedResource;

class ImageResourceFactory implements ResourceFactory<PdfImage> {
    final TemplateRenderer owner;

    ImageResourceFactory(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfNamedResource make(String type, String name, PdfImage resource) {
        return new PdfImageResource2(type, name, resource);
    }
}
