/*
 * Holds signed rationals as eight bytes each.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of SRat values.
 */
public class SRatArray extends TiffNumberArray {
    public SRatArray(int length) {
        super(length, 8);
    }

    public SRat getAt(int index) {
        SRat value = new SRat();
        // Reads the eight bytes from index*8 in MAC order, as put wrote them, so index 1 starts at
        // byte 8.
        SRat.fromBytes(value, bytes(), start(index), 8, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, SRat value) {
        put(index, value);
    }
}
