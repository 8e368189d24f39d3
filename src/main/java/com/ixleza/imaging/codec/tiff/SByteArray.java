package com.ixleza.imaging.codec.tiff;

/**
 * An array of Tiff signed bytes (SBYTE values).
 */
public class SByteArray extends UByteArray {
    public SByteArray(int length) {
        // Adds no members to UByteArray.
        super(length);
    }
}
