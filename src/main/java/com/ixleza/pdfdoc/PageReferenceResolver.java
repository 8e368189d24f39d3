/*
 * Looks up an MlProxy for a given PdfPageReference.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface PageReferenceResolver {
    MlProxy get(PdfPageReference pageReference);
}
