package com.ixleza.imaging.codec.tiff;

/**
 * The UInt class represents a 32-bit unsigned value in Tiff.
 */
public class UInt extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of UInt. The initial value is 0. */
    public UInt() {
        super(4, false);
    }

    public UInt(int val) {
        this();
        setValue(val);
    }

    /**
     * Sets dest from the length bytes at sourceStart and returns sourceStart + length, the offset
     * where the next field begins.
     */
    public static int fromBytes(UInt dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        dest.setValue(TiffNumber.decodeValue(dest, source, sourceStart, length, order));
        return sourceStart + length;
    }
}
