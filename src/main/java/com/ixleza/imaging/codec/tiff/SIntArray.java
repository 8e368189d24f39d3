/*
 * Holds 32-bit signed values as four bytes each.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of SInt values.
 */
public class SIntArray extends TiffNumberArray {
    public SIntArray(int length) {
        super(length, 4);
    }

    public SInt getAt(int index) {
        SInt value = new SInt();
        // Reads the four bytes from index*4 in MAC order, which matches how put stores them, so
        // index 3 starts at byte 12.
        SInt.fromBytes(value, bytes(), start(index), 4, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, SInt value) {
        put(index, value);
    }
}
