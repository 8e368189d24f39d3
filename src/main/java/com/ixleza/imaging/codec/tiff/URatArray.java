/*
 * Stores URat values 8 bytes apart. getAt decodes a numerator and a denominator with
 * TiffByteOrder.MAC into a new URat, and setAt stores through put.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * An array of URat values.
 */
public class URatArray extends TiffNumberArray {
    public URatArray(int length) {
        super(length, 8);
    }

    public URat getAt(int index) {
        URat value = new URat();
        URat.fromBytes(value, bytes(), start(index), 8, TiffByteOrder.MAC);
        return value;
    }

    public void setAt(int index, URat value) {
        put(index, value);
    }
}
