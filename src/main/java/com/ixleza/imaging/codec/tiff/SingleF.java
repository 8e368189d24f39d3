package com.ixleza.imaging.codec.tiff;

/**
 * The SingleF class represents a 32-bit IEEE floating point value in Tiff.
 */
public class SingleF extends TiffFloat {
    private static final long serialVersionUID = 1L;

    public SingleF() {
        // Four bytes, the width of an IEEE single.
        super(4);
    }

    /**
     * Delegates to TiffFloat.fromBytes, and its return value is passed back unchanged.
     */
    public static int fromBytes(SingleF dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        return TiffFloat.fromBytes(dest, source, sourceStart, length, order);
    }
}
