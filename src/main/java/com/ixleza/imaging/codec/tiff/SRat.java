package com.ixleza.imaging.codec.tiff;

/**
 * The SRat class represents a Tiff rational of two 32-bit signed integers.
 */
public class SRat extends TiffRational {
    private static final long serialVersionUID = 1L;

    /**
     * Signed rational: the flag passed to TiffRational marks the two 32-bit parts as signed.
     */
    public SRat() {
        super(true);
    }

    /**
     * Delegates to TiffRational.fromBytes, and its return value is passed back unchanged.
     */
    public static int fromBytes(SRat dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        return TiffRational.fromBytes(dest, source, sourceStart, length, order);
    }
}
