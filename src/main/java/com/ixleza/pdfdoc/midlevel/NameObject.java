/*
 * PDF name object that wraps a string. The no-argument constructor leaves the string empty.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NameObject extends PdfObject {
    private String value;

    public NameObject() {
        value = "";
    }

    public NameObject(String nameValue) {
        value = nameValue;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

	/**
	 * Hashing and equality both use only the string value, so two NameObjects with the same text
	 * count as the same map key.
	 */
	@Override
    public int hashCode() {
        return value.hashCode();
    }

	@Override
    public boolean equals(Object other) {
        return other != null && (other instanceof NameObject)
               && value.equals(((NameObject)other).value);
    }

    /**
     * Returns the bare name text with no prefix added.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.NAME;
    }
}
