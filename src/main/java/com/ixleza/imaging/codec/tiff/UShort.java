package com.ixleza.imaging.codec.tiff;

/**
 * The UShort class represents a 16-bit unsigned value in Tiff.
 */
public class UShort extends TiffInteger {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of UShort. The initial value is 0. */
    public UShort() {
        // Two bytes wide and unsigned, so values run from 0 to 65535.
        super(2, false);
    }

    public UShort(int val) {
        this();
        setValue(val);
    }

    /**
     * Sets dest from the length bytes at sourceStart and returns sourceStart + length, the offset
     * where the next field begins.
     */
    public static int fromBytes(UShort dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        dest.setValue(TiffNumber.decodeValue(dest, source, sourceStart, length, order));
        return sourceStart + length;
    }
}
