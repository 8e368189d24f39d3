/*
 * Holds a Tiff rational as a numerator and a denominator in longs, each kept by fit to the 32-bit
 * range of the field's signedness. Values come in as a whole number, as a double or from 8 stored
 * bytes. They go out as the Number conversions, as a Rational, or as 8 bytes with the numerator
 * first.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.metadata.Rational;

/**
 * The rational field types of Tiff: a numerator and a denominator of 32 bits each, signed or not.
 */
abstract class TiffRational extends TiffNumber {
    private static final long serialVersionUID = 1L;

    private final boolean signed;
    private long numerator;
    private long denominator = 1;

    TiffRational(boolean signed) {
        this.signed = signed;
    }

    /**
     * A signed field casts to int to sign-extend the low 32 bits, and an unsigned one masks them.
     * For -1, signed gives -1 and unsigned gives 4294967295.
     */
    private long fit(long val) {
        return signed ? (int)val : val & 0xFFFFFFFFL;
    }

    @Override
    public void setValue(long val) {
        numerator = fit(val);
        // The denominator is reset to 1 so a whole value is stored as val/1.
        denominator = 1;
    }

    @Override
    public void setValue(double val) {
        Rational r = Rational.fromDouble(val);
        numerator = fit(r.getNumerator());
        denominator = fit(r.getDenominator());
    }

    public Rational toRational() {
        return new Rational((int)numerator, (int)denominator);
    }

    @Override
    public int intValue() {
        return (int)longValue();
    }

    @Override
    public long longValue() {
        // A zero denominator gives 0 instead of an ArithmeticException, and the division truncates
        // toward zero, so 7/2 gives 3.
        return denominator == 0 ? 0 : numerator / denominator;
    }

    @Override
    public float floatValue() {
        return (float)doubleValue();
    }

    @Override
    public double doubleValue() {
        // This is floating division, so a zero denominator gives infinity or NaN.
        return (double)numerator / denominator;
    }

    @Override
    public int getSizeInBytes() {
        return 8;
    }

    @Override
    protected void llCopyBytes(UByteArray buffer, TiffByteOrder order, int start) {
        // The numerator fills bytes start to start+3 and the denominator start+4 to start+7.
        putBits(buffer.getBytes(), start, numerator, 4, order);
        putBits(buffer.getBytes(), start + 4, denominator, 4, order);
    }

    static int fromBytes(TiffRational dest, byte[] source, int sourceStart, int length, TiffByteOrder order) {
        UInt half = new UInt();
        // One UInt is reused as scratch for both halves. The return value is the offset just past
        // the value.
        dest.numerator = dest.fit(decodeValue(half, source, sourceStart, 4, order));
        dest.denominator = dest.fit(decodeValue(half, source, sourceStart + 4, 4, order));
        return sourceStart + length;
    }
}
