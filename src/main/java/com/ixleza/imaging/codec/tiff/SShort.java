package com.ixleza.imaging.codec.tiff;

/**
 * The SShort class represents a 16-bit signed value in Tiff.
 */
public class SShort extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of SShort. The initial value is 0. */
    public SShort() {
        // Two bytes, signed.
        super(2, true);
    }

    /**
     * Returns the position just past the value, so reads can be chained. For example, sourceStart
     * 10 and length 2 return 12.
     */
    public static int fromBytes(SShort dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        dest.setValue(TiffNumber.decodeValue(dest, source, sourceStart, length, order));
        return sourceStart + length;
    }
}
