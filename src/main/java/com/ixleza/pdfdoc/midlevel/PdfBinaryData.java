/*
 * Wraps a byte array as a BINARY_DATA object; getValue returns the same array it was built with,
 * not a copy.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A string read as raw bytes.
 */
@AtalaInternal
public class PdfBinaryData extends PdfObject {
    private byte[] value;

    public PdfBinaryData(byte[] value) {
        this.value = value;
    }

    public final byte[] getValue() {
        return value;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.BINARY_DATA;
    }
}
