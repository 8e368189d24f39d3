/*
 * A box annotation variant that only passes true to the PdfBoxAnnotation constructor.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfShapeAnnotation extends PdfBoxAnnotation {
    public PdfShapeAnnotation() {
        super(true);
    }
}
