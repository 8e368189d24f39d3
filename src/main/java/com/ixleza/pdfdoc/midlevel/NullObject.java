/*
 * Singleton PDF null object: the constructor is private, and getNull always returns the one
 * instance created when the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NullObject extends PdfObject {

    private NullObject() {
    }

    private static NullObject INSTANCE = new NullObject();

    public static NullObject getNull() {
        return INSTANCE;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.NULL;
    }
}
