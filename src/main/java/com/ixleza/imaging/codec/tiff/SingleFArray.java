/*
 * Holds 32-bit floating point values as four bytes each.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of SingleF values.
 */
public class SingleFArray extends TiffNumberArray {
    public SingleFArray(int length) {
        super(length, 4);
    }

    public SingleF getAt(int index) {
        SingleF value = new SingleF();
        // Decodes the four bytes from index*4 in MAC order, matching put, so index 2 reads bytes 8
        // to 11.
        SingleF.fromBytes(value, bytes(), start(index), 4, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, SingleF value) {
        put(index, value);
    }
}
