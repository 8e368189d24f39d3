/*
 * Stores UShort values 2 bytes apart. getAt decodes one with TiffByteOrder.MAC into a new UShort,
 * and setAt stores it through put.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of UShort values.
 */
public class UShortArray extends TiffNumberArray {
    public UShortArray(int length) {
        super(length, 2);
    }

    public UShort getAt(int index) {
        UShort value = new UShort();
        UShort.fromBytes(value, bytes(), start(index), 2, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, UShort value) {
        put(index, value);
    }
}
