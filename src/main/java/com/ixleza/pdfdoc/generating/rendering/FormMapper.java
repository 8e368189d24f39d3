/*
 * Returns the appearance stream held by a form holder, which FormResourceFactory then wraps as a
 * named form resource.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.resourcehandling.templates.FormHolder;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;

class FormMapper implements Transformer2<FormHolder, AppearanceStream> {
    final TemplateRenderer owner;

    FormMapper(TemplateRenderer owner) { this.owner = owner; }

    @Override
    public AppearanceStream get(FormHolder item) {
        return item.getForm();
    }
}
