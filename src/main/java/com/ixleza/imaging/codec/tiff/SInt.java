package com.ixleza.imaging.codec.tiff;

/**
 * The SInt class represents a 32-bit signed value in Tiff.
 */
public class SInt extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of SInt. The initial value is 0. */
    public SInt() {
        // Four bytes, signed.
        super(4, true);
    }

    public SInt(int val) {
        this();
        setValue(val);
    }

    /**
     * Returns the index after the consumed bytes. For example, start 8 and length 4 give 12, so
     * calls can be chained.
     */
    public static int fromBytes(SInt dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        dest.setValue(TiffNumber.decodeValue(dest, source, sourceStart, length, order));
        return sourceStart + length;
    }
}
