package com.ixleza.imaging.codec.tiff;

/**
 * The URat class represents a Tiff rational of two 32-bit unsigned integers.
 */
public class URat extends TiffRational {
    private static final long serialVersionUID = 1L;

    public URat() {
        super(false);
    }

    /**
     * Callers pass 8 bytes per value, the two 32-bit unsigned parts of one Tiff rational.
     */
    public static int fromBytes(URat dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        return TiffRational.fromBytes(dest, source, sourceStart, length, order);
    }
}
