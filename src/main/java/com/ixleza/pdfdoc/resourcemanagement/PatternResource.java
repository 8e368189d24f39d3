/*
 * Wraps a pattern dictionary together with its document and cross-reference entry, so a typed
 * resource list can compare and reuse it.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PatternResource extends TypedResourceEntry<PdfDictionary2> {
    
    public PatternResource(PdfDocument2 doc, XrefEntry xref, PdfDictionary2 pd)
    {
        super(doc, xref, pd);
    }

    public final PdfDictionary2 getPattern() {
        return _resource;
    }
}
