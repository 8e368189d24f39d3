/*
 * Turns an appearance stream into a named PdfFormResource with the given type and name; it accepts
 * the value type that FormMapper produces.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.PdfFormResource;
import com.ixleza.pdfdoc.midlevel.PdfNamedResource;

class FormResourceFactory implements ResourceFactory<AppearanceStream> {
    final TemplateRenderer owner;

    FormResourceFactory(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public PdfNamedResource make(String type, String name,
            AppearanceStream resource) {
        return new PdfFormResource(type, name, resource);
    }
}
