/*
 * Resource entry for dictionary-backed resources. It exposes the wrapped dictionary through
 * getResource, so typed lists can write the dictionary itself rather than the wrapper.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class TypedResourceEntry<T extends PdfDictionary2> extends ResourceEntry<T> {
    public TypedResourceEntry(PdfDocument2 doc, XrefEntry xref, T pd)
    {
        super(doc, xref, pd);
    }
   
    public final PdfDictionary2 getResource() {
        return _resource;
    }
}
