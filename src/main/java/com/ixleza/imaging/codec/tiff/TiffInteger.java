package com.ixleza.imaging.codec.tiff;

/**
 * The integer field types of Tiff (byte, short and int, signed or not), held in a 64-bit long.
 */
abstract class TiffInteger extends TiffNumber {
    private static final long serialVersionUID = 1L;

    private final int size;
    private final boolean signed;
    private long value;

    TiffInteger(int size, boolean signed) {
        this.size = size;
        this.signed = signed;
    }

    /**
     * Sets the value, keeping the low bytes that fit the type (sign-extended for the signed types).
     */
    @Override
    public void setValue(long val) {
        // Example for size 2: the shift is 48, so 0x18000 keeps only 0x8000, which is 32768
        // unsigned or -32768 signed. Size 8 gives a shift of 0 and keeps the whole long.
        int shift = 64 - 8 * size;
        value = signed ? val << shift >> shift : val << shift >>> shift;
    }

    @Override
    public int intValue() {
        // Truncates to 32 bits, so an unsigned 4-byte value above 2^31-1 comes out negative.
        return (int)value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        // A long above 2^24 may not be exact as a float.
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }

    @Override
    public int getSizeInBytes() {
        return size;
    }
}
