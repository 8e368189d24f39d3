/*
 * Looks up a PdfObject by name; implementations decide what an unknown name returns.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface ObjectLookup {

    PdfObject get(String name);
}
