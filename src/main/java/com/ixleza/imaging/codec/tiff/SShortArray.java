/*
 * Holds 16-bit signed values as two bytes each.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of SShort values.
 */
public class SShortArray extends TiffNumberArray {
    public SShortArray(int length) {
        super(length, 2);
    }

    public SShort getAt(int index) {
        SShort value = new SShort();
        // Decodes the two bytes from index*2 in MAC order, the order put wrote them in, so index 5
        // starts at byte 10.
        SShort.fromBytes(value, bytes(), start(index), 2, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, SShort value) {
        put(index, value);
    }
}
