/*
 * PDF string object that holds a mutable Java String value. The no-argument constructor starts it
 * as an empty string.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class StringObject extends PdfObject {
    private String value;

    public StringObject() {
        value = "";
    }

    public StringObject(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.STRING;
    }
}
