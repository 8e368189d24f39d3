/*
 * Holds the elements popped from the interpreter's stack between an array's [ and ] marks, and
 * reports itself as an ARRAY.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A raw array read by the interpreter.
 */
@AtalaInternal
public class ObjectArray extends PdfObject {
    private PdfObject[] elements;

    public ObjectArray(PdfObject[] elements) {
        this.elements = elements;
    }

    public final int length() {
        return elements.length;
    }

    /**
     * An index outside 0 to length() - 1 throws, as the array access does.
     */
    public final PdfObject get(int index) {
        return elements[index];
    }

    @Override
    public ObjectType getType() {
        return ObjectType.ARRAY;
    }
}
