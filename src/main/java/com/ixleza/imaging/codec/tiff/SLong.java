package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.internals.MathHelper;

/**
 * The SLong class represents a 64-bit signed long value in Tiff, and is
 * internally implemented as a 64-bit signed long.
 */
public class SLong extends TiffNumber implements Comparable<SLong> {
    /** The lowest value representable by an SLong. */
    public static final long MIN_VALUE = Long.MIN_VALUE;
    /** The highest value representable by an SLong. */
    public static final long MAX_VALUE = Long.MAX_VALUE;

    /**
     * The whole value is kept in one long, so conversions to narrower types keep only the low
     * bits.
     */
    private long value;
    private static final String[] MESSAGES;

    // Decodes the message strings.
    static {
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Decodes two strings in turn. On the first pass, step is -1, so the string goes to index
        // 0 and a second pass begins. On the pass with step 0, the string goes to index 1 and
        // MESSAGES is assigned, so both entries are set before the block ends.
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // State 0 decodes one character, and state 1 checks whether the end has been reached.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] out = buffer;
                    int at = pos;
                    while (true) {
                        // Every character is XORed with a key picked by its position mod 5.
                        char c = out[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 110;
                                break;
                            default:
                                key = 93;
                                break;
                        }
                        out[at] = (char) (c ^ key);
                        pos++;
                        // State 0 is only reached while pos < end, so end is never 0 here and
                        // exactly one character is decoded per visit.
                        if (end != 0) {
                            break;
                        }
                        out = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            MESSAGES = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /** Creates a new instance of SLong. The initial value is 0. */
    public SLong() {
        // Zero, set explicitly.
        setValue(0);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java signed byte, converted to a 64-bit long.
     * @param val The original value
     */
    public SLong(byte val) {
        // A byte is sign-extended, so (byte) -1 gives -1.
        setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java unsigned char, converted to a 64-bit long.
     * @param val The original value.
     */
    public SLong(char val) {
        setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java signed short, converted to a 64-bit long.
     * @param val The original value.
     */
    public SLong(short val) {
        setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java signed int, converted to a 64-bit long.
     * @param val The original value.
     */
    public SLong(int val) {
        setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * @param val The original value.
     */
    public SLong(long val) {
        setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java 32-bit float, converted to a 64-bit long.
     * @param val The original value.
     * @throws IllegalArgumentException If the original value is not a whole number.
     */
    public SLong(float val) {
        this.setValue(val);
    }

    /**
     * Creates a new instance of SLong with a value given by the parameter.
     * The value will be a legal Java 64-bit double, converted to a 64-bit long.
     * @param val The original value.
     * @throws IllegalArgumentException If the original value is not a whole number.
     */
    public SLong(double val) {
        this.setValue(val);
    }

    @Override
    public int compareTo(SLong other) {
        long difference = value - other.longValue();
        if (difference == 0L)
            return 0;
        return difference < 0L ? -1 : 1;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     */
    @Override
    public void setValue(byte val) {
        value = (long)val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     */
    @Override
    public void setValue(char val) {
        value = (long)val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     */
    @Override
    public void setValue(short val) {
        value = (long)val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     */
    @Override
    public void setValue(int val) {
        value = (long)val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     */
    @Override
    public void setValue(long val) {
        value = val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     * @throws IllegalArgumentException If the original value is not a whole number.
     */
    @Override
    public void setValue(float val) {
        // Compares the value with its truncation. For example, 2.5f throws and 3.0f stores 3. A
        // whole float beyond the long range casts to Long.MIN_VALUE or Long.MAX_VALUE.
        if (val != MathHelper.trunc(val))
            throw new IllegalArgumentException(MESSAGES[0]);
        value = (long)val;
    }

    /**
     * Sets the value of the SLong value.
     * @param val The new value.
     * @throws IllegalArgumentException If the original value is not a whole number.
     */
    @Override
    public void setValue(double val) {
        // Same rule as the float overload. For example, -4.0 stores -4 and 0.1 throws.
        if (val != MathHelper.trunc(val))
            throw new IllegalArgumentException(MESSAGES[1]);
        value = (long)val;
    }

    /**
     * Returns the value as a Java signed byte. Possible data loss.
     */
    @Override
    public byte byteValue() {
        // Keeps the low 8 bits, so 300 gives 44 and 255 gives -1.
        return (byte)value;
    }

    /**
     * Returns the value as a Java unsigned char. Possible data loss.
     */
    @Override
    public char charValue() {
        // Keeps the low 16 bits unsigned, so -1 gives 65535.
        return (char)value;
    }

    /**
     * Returns the value as a Java signed short. Possible data loss.
     */
    @Override
    public short shortValue() {
        // Keeps the low 16 bits signed, so 40000 gives -25536.
        return (short)value;
    }

    /**
     * Returns the value as a Java signed int. Possible data loss.
     */
    @Override
    public int intValue() {
        // Keeps the low 32 bits, so 2^32 + 5 gives 5.
        return (int)value;
    }

    /**
     * Returns the value as a 64-bit long. No conversion is performed.
     */
    @Override
    public long longValue() {
        return value;
    }

    /**
     * Returns the value as a Java 32-bit float. Possible data loss.
     */
    @Override
    public float floatValue() {
        // Floats carry 24 bits of precision, so longs above 2^24 may round.
        return (float)value;
    }

    /**
     * Returns the value as a Java 64-bit double. Possible data loss.
     */
    @Override
    public double doubleValue() {
        // Doubles carry 53 bits of precision, so longs above 2^53 may round.
        return (double)value;
    }

    /**
     * Returns the value as a Java string.
     */
    @Override
    public String toString() {
        // Decimal form, for example "-42".
        return new Long(value).toString();
    }

    /**
     * Gets the hash code of this SLong class.
     */
    @Override
    public int hashCode() {
        // Equal to Long's hash, (int) (value ^ (value >>> 32)).
        return new Long(value).hashCode();
    }

    /**
     * Gets the size of this class as it would be stored in a Tiff document.
     */
    @Override
    public int getSizeInBytes() {
        // Always 8, the stored size of a signed 64-bit value.
        return 8;
    }

    @Override
    protected void llCopyBytes(UByteArray buffer, TiffByteOrder order, int start) {
        // Needs start + 8 <= bytes.length. MAC writes the most significant byte first, and PC the
        // least significant first. For example, 0x0102030405060708 becomes 01..08 in MAC and
        // 08..01 in PC.
        byte[] bytes = buffer.getBytes();
        if (order.equals(TiffByteOrder.MAC)) {
            bytes[start + 0] = (byte)(value >> 56);
            bytes[start + 1] = (byte)(value >> 48);
            bytes[start + 2] = (byte)(value >> 40);
            bytes[start + 3] = (byte)(value >> 32);
            bytes[start + 4] = (byte)(value >> 24);
            bytes[start + 5] = (byte)(value >> 16);
            bytes[start + 6] = (byte)(value >> 8);
            bytes[start + 7] = (byte)value;
        } else {
            bytes[start + 7] = (byte)(value >> 56);
            bytes[start + 6] = (byte)(value >> 48);
            bytes[start + 5] = (byte)(value >> 40);
            bytes[start + 4] = (byte)(value >> 32);
            bytes[start + 3] = (byte)(value >> 24);
            bytes[start + 2] = (byte)(value >> 16);
            bytes[start + 1] = (byte)(value >> 8);
            bytes[start + 0] = (byte)value;
        }
    }

    public static int fromBytes(SLong dest, byte[] source, int sourceStart,
        int length, TiffByteOrder order) {
        // Returns the index after the consumed bytes, so reads can be chained.
        dest.setValue(TiffNumber.decodeValue(dest, source, sourceStart, length, order));
        return sourceStart + length;
    }
}
