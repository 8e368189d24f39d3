/*
 * Keeps a TIFF single or double in a Java double and converts it to and from its IEEE bit pattern
 * in either byte order. setValue first narrows the 4-byte type to float precision, so the value
 * held always equals what llCopyBytes writes out.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * The IEEE floating point field types of Tiff, of 4 (single) or 8 (double) bytes.
 */
abstract class TiffFloat extends TiffNumber {
    private static final long serialVersionUID = 1L;

    private final int size;
    private double value;

    TiffFloat(int size) {
        this.size = size;
    }

    @Override
    public void setValue(long val) {
        setValue((double)val);
    }

    @Override
    public void setValue(double val) {
        // For the 4-byte type, the cast to float drops the precision a single cannot store, so 0.1
        // is held as 0.10000000149011612.
        value = size == 4 ? (float)val : val;
    }

    @Override
    public int intValue() {
        return (int)value;
    }

    @Override
    public long longValue() {
        return (long)value;
    }

    @Override
    public float floatValue() {
        return (float)value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public int getSizeInBytes() {
        return size;
    }

    @Override
    protected void llCopyBytes(UByteArray buffer, TiffByteOrder order, int start) {
        putBits(buffer.getBytes(), start, size == 4 ? Float.floatToRawIntBits((float)value)
                : Double.doubleToRawLongBits(value), size, order);
    }

    static int fromBytes(TiffFloat dest, byte[] source, int sourceStart, int length, TiffByteOrder order) {
        long bits = decodeValue(dest, source, sourceStart, length, order);
        // decodeValue returns the raw bits as an unsigned long, and for the 4-byte type the low 32
        // of them are taken as float bits.
        dest.value = dest.size == 4 ? Float.intBitsToFloat((int)bits) : Double.longBitsToDouble(bits);
        return sourceStart + length;
    }
}
