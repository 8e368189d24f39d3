/*
 * Stores UInt values 4 bytes apart. getAt decodes one with TiffByteOrder.MAC into a new UInt, and
 * setAt stores it through put.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of UInt values.
 */
public class UIntArray extends TiffNumberArray {
    public UIntArray(int length) {
        super(length, 4);
    }

    public UInt getAt(int index) {
        UInt value = new UInt();
        UInt.fromBytes(value, bytes(), start(index), 4, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, UInt value) {
        put(index, value);
    }
}
