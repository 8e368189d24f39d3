package com.ixleza.imaging.codec.tiff;

/**
 * The DoubleF class represents a 64-bit IEEE floating point value in Tiff.
 */
public class DoubleF extends TiffFloat {
    private static final long serialVersionUID = 1L;

    public DoubleF() {
        // 8 is the stored size of an IEEE double.
        super(8);
    }

    /**
     * Delegates to TiffFloat.fromBytes with the byte order the caller gives.
     */
    public static int fromBytes(DoubleF dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        return TiffFloat.fromBytes(dest, source, sourceStart, length, order);
    }
}
