/*
 * Holds the value of a true or false keyword, which the parser pushes as a BOOL object.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfBoolean extends PdfObject {
    private boolean value;

    public PdfBoolean(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return value;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.BOOL;
    }
}
