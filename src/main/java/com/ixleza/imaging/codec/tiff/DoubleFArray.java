/*
 * Holds 64-bit floating point values as eight bytes each.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of DoubleF values.
 */
public class DoubleFArray extends TiffNumberArray {
    public DoubleFArray(int length) {
        super(length, 8);
    }

    public DoubleF getAt(int index) {
        DoubleF value = new DoubleF();
        // Decodes the eight bytes from index*8 in MAC order, which is the order put writes them
        // in, so index 2 reads bytes 16 to 23.
        DoubleF.fromBytes(value, bytes(), start(index), 8, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, DoubleF value) {
        put(index, value);
    }
}
