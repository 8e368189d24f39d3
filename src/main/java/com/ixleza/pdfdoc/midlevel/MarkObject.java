/*
 * PDF object of type MARK that holds a MarkType. The MarkType is set at construction and has no
 * setter.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class MarkObject extends PdfObject {
    private MarkType markType;

    public MarkObject(MarkType markType) {
        this.markType = markType;
    }

    public MarkType getMarkType() {
        return markType;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.MARK;
    }
}
