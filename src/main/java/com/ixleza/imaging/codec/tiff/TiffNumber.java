package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.internals.MathHelper;

/**
 * A number of one of the TIFF field types, stored and read in either byte order.
 */
public abstract class TiffNumber extends Number {
    private static final long serialVersionUID = 1L;

    public abstract void setValue(long val);

    /**
     * Sets an integer type; the floating-point and rational types override this.
     * @throws IllegalArgumentException If the value is not a whole number.
     */
    public void setValue(double val) {
        // NaN is never equal to itself, so it always throws here.
        if (val != MathHelper.trunc(val))
            throw new IllegalArgumentException(Double.toString(val));
        // Values too large for a long saturate in the cast, and setValue(long) then keeps only the
        // bytes that fit the type.
        setValue((long)val);
    }

    public void setValue(byte val) {
        setValue((long)val);
    }

    /**
     * char is unsigned, so it widens to 0..65535, never to a negative value.
     */
    public void setValue(char val) {
        setValue((long)val);
    }

    public void setValue(short val) {
        setValue((long)val);
    }

    public void setValue(int val) {
        setValue((long)val);
    }

    public void setValue(float val) {
        setValue((double)val);
    }

    public char charValue() {
        return (char)longValue();
    }

    /**
     * Gets the size of this number as it is stored in a Tiff document.
     */
    public abstract int getSizeInBytes();

    /**
     * Stores the number in the buffer at start, in the given byte order.
     */
    protected void llCopyBytes(UByteArray buffer, TiffByteOrder order, int start) {
        putBits(buffer.getBytes(), start, longValue(), getSizeInBytes(), order);
    }

    static void putBits(byte[] bytes, int start, long bits, int size, TiffByteOrder order) {
        // MAC is big-endian. Example: 0x1234 of size 2 is stored as 12 34 in MAC order and 34 12
        // in PC order. Only the low size bytes of bits are used.
        for (int i = 0; i < size; i++)
            bytes[order.equals(TiffByteOrder.MAC) ? start + size - 1 - i : start + i] = (byte)(bits >> (8 * i));
    }

    /**
     * Reads length bytes (at most the size of dest) of source from sourceStart as an unsigned value in the
     * given byte order.
     */
    public static long decodeValue(TiffNumber dest, byte[] source, int sourceStart, int length, TiffByteOrder order) {
        // Never more bytes than dest holds; a larger length is ignored. The result is unsigned, so
        // signed types must sign-extend it themselves.
        int size = Math.min(length, dest.getSizeInBytes());
        long value = 0;
        for (int i = 0; i < size; i++) {
            // This mirrors putBits: in MAC order the first byte is the most significant.
            int b = source[order.equals(TiffByteOrder.MAC) ? sourceStart + i : sourceStart + size - 1 - i] & 0xFF;
            value = value << 8 | b;
        }
        return value;
    }
}
