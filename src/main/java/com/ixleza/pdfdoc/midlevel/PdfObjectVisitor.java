/*
 * A single-method interface whose implementers receive a ContentStreamWriter through rip.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface PdfObjectVisitor {
    void rip(final ContentStreamWriter writer);
}
