/*
 * Overrides the add step so the writer references and writes the wrapped dictionary rather than
 * the entry. The entry is recorded even when writing throws an IOException.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
class TypedResourceList<T extends TypedResourceEntry<PdfDictionary2>> extends ResourceList<T, PdfDictionary2> {
    @Override
    protected void addResource(T rsrc, PdfDocumentWriter w) {
        w.getReference(rsrc.getResource());
        try
        {
            w.writeObjectEarly(rsrc.getResource());
        }
        catch(IOException ex)
        {
        }
        _resources.add(rsrc);
     }
}
