/*
 * Wraps an ImageInputStream and decodes fixed-width TIFF values in a chosen byte order: signed and
 * unsigned shorts and ints, rationals, floats, doubles and SLong values, plus arrays of each. A
 * scalar read pulls exactly the value's width into one shared eight-byte buffer and hands it to
 * that type's fromBytes. An array read loops over the scalar read with one reused value object.
 * Every read returns the number of bytes consumed on success, or -1 when fewer bytes arrive.
 * Callers such as the directory parser pass that result to throwOnEOF, which turns it into a
 * CodecException.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecException;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The reader keeps no position of its own. Every read advances the wrapped stream, so seeking that
 * stream between calls moves where the next value is taken from.
 */
class TiffStreamReader
{
    public TiffStreamReader(ImageInputStream stream)
    {
        // A null stream is refused here, so getStream and every read method can use the stream
        // without checking it.
        if (stream == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        this.stream = stream;
    }
    /**
     *  <summary>Creates a wrapper over the stream, with fixed byte ordering</summary>
     *  <param name="stream"></param>
     *  <param name="byteOrder"></param> */
    public TiffStreamReader(ImageInputStream stream, TiffByteOrder byteOrder)
    {
        // The null check runs first through the one-argument constructor. Only then is the byte
        // order assigned, replacing the PC default.
        this(stream);
        this.byteOrder = byteOrder;
    }
    /** <summary> Gets the stream that this object is wrapping.</summary>
     *  <remarks>It is not allowed to set the stream, it must be
     *  non-null. */
    public final ImageInputStream getStream()
    {
        // The stream is exposed so callers can query and seek its position, as the directory
        // parser does when it jumps to a sub-directory offset and back.
        return this.stream;
    }
    private ImageInputStream stream;
    /**
     * Unlike the typed reads, this returns the byte value itself rather than a count. End of
     * stream still shows as -1, which throwOnEOF rejects, while any real byte from 0 to 255 passes
     * it.
     */
    @SuppressWarnings("all")
    public final int readByte() throws IOException
    {
        // ImageInputStream.read returns either a char between 0 and 255
        // inclusive or -1 for eof
        return stream.read();
    }
    @SuppressWarnings("all")
    public final int read(SShort shortValue,
            TiffByteOrder byteOrder) throws IOException
    {
        // Read the two bytes out of the stream
        int readBytes = stream.read(buffer, 0, Short.SIZE/8);
        // Any count other than exactly two bytes, a partial read included, returns -1 without
        // decoding. shortValue then keeps whatever it held before.
        if (readBytes != Short.SIZE/8)
        {
            return -1;
        }
        SShort.fromBytes(shortValue, buffer, 0, readBytes, byteOrder);
        // On success the return value is the byte count, 2, not the decoded number; the number is
        // left in shortValue.
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(SShort shortValue) throws IOException
    {
        // Uses the reader's byte order as it stands at call time, so a setByteOrder between calls
        // changes how later values are decoded.
        return read(shortValue, this.getByteOrder());
    }
    
    @SuppressWarnings("all")
    public final int read(UShort shortValue,
            TiffByteOrder byteOrder) throws IOException
    {
        // Read the bytes out of the stream
        int readBytes = stream.read(buffer, 0, Short.SIZE/8);
        if (readBytes != Short.SIZE/8)
        {
            return -1;
        }
        UShort.fromBytes(shortValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(UShort shortValue) throws IOException
    {
        return read(shortValue, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SInt intValue,
            TiffByteOrder byteOrder) throws IOException
    {
        // Read the four bytes out of the stream
        int readBytes = stream.read(buffer, 0, Integer.SIZE/8);
        if (readBytes != Integer.SIZE/8)
        {
            return -1;
        }
        SInt.fromBytes(intValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(SInt intValue) throws IOException
    {
        return read(intValue, this.getByteOrder());
    }
    /**
     * Reads the same four bytes as the SInt overload; only the fromBytes decoder that receives
     * them differs.
     */
    @SuppressWarnings("all")
    public final int read(UInt intValue, TiffByteOrder byteOrder) throws IOException
    {
        // Read the four bytes out of the stream
        int readBytes = stream.read(buffer, 0, Integer.SIZE/8);
        if (readBytes != Integer.SIZE/8)
        {
            return -1;
        }
        UInt.fromBytes(intValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(UInt intValue) throws IOException
    {
        return read(intValue, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SRat rationalValue, TiffByteOrder
            byteOrder) throws IOException
    {
        // Read the eight bytes out of the stream
        int readBytes = stream.read(buffer, 0, 2 * Integer.SIZE/8);
        // A rational is two four-byte integers back to back, which fills the whole eight-byte
        // buffer. Both halves must arrive, or -1 is returned and nothing is decoded.
        if (readBytes != 2 * Integer.SIZE/8)
        {
            return -1;
        }
        SRat.fromBytes(rationalValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(SRat rationalValue) throws IOException
    {
        return read(rationalValue, this.getByteOrder());
    }
    /**
     * <summary> Reads an unsigned rational number pair from the Tiff
     * stream in the byte order.</summary>
     * <param name="rationalValue"></param>
     * <returns> The number of bytes actually read from the stream, -1
     * if EOF occurred.</returns>
     */
    @SuppressWarnings("all")
    public final int read(URat rationalValue, TiffByteOrder byteOrder)
        throws IOException
    {
        // Read the eight bytes out of the stream
        int readBytes = stream.read(buffer, 0, 2 * Integer.SIZE/8);
        if (readBytes != 2 * Integer.SIZE / 8)
        {
            return -1;
        }
        URat.fromBytes(rationalValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    /**
    Reads a rational number set using the byte order of this reader.
     */
    @SuppressWarnings("all")
    public final int read(URat rationalValue) throws IOException
    {
        return read(rationalValue, this.getByteOrder());
    }
    /**
     * A single-precision float takes four bytes, written here as a literal rather than computed
     * from a type size.
     */
    @SuppressWarnings("all")
    public final int read(SingleF singleValue, TiffByteOrder byteOrder) throws IOException
    {
        // Read the four bytes out of the stream
        int readBytes = stream.read(buffer, 0, 4);
        if (readBytes != 4)
        {
            return -1;
        }
        SingleF.fromBytes(singleValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(SingleF singleValue) throws IOException
    {
        return read(singleValue, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(DoubleF doubleValue, TiffByteOrder byteOrder) throws IOException
    {
        // Read the eight bytes out of the stream
        int readBytes = stream.read(buffer, 0, 8);
        if (readBytes != 8)
        {
            return -1;
        }
        DoubleF.fromBytes(doubleValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(DoubleF doubleValue) throws IOException
    {
        return read(doubleValue, this.getByteOrder());
    }
    
    /**
     * An SLong also takes eight bytes, computed as 2 * Integer.SIZE/8. That matches the rationals
     * and doubles and sets the length of the shared buffer.
     */
    @SuppressWarnings("all")
    public final int read(SLong sluValue, TiffByteOrder
            byteOrder) throws IOException
    {
        // Read the eight bytes out of the stream
        int readBytes = stream.read(buffer, 0, 2 * Integer.SIZE/8);
        if (readBytes != 2 * Integer.SIZE/8)
        {
            return -1;
        }
        SLong.fromBytes(sluValue, buffer, 0, readBytes, byteOrder);
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(SLong intValue) throws IOException
    {
        return read(intValue, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SByteArray byteArray,
            int offset, int len) throws IOException
    {
        // Read bytes into the value array at the required offset
        int readBytes =
            stream.read(byteArray.getData(), offset, len);
        // Byte arrays bypass the shared buffer and read straight into the array's backing data at
        // offset, so offset + len must fit inside that data. On a short read this returns -1, but
        // the bytes already copied stay in the array.
        if (readBytes != len)
        {
            return -1;
        }
        return readBytes;
    }
    /**
     * Fills the array from index zero for byteArray.length() bytes.
     */
    @SuppressWarnings("all")
    public final int read(SByteArray byteArray) throws IOException
    {
        // Fill the whole array
        return read(byteArray, 0, byteArray.length());
    }
    @SuppressWarnings("all")
    public final int read(UByteArray byteArray,
            int offset, int len) throws IOException
    {
        // Read bytes into the value array at the required offset
        int readBytes = stream.read(byteArray.getData(), offset, len);
        if (readBytes != len)
        {
            return -1;
        }
        return readBytes;
    }
    @SuppressWarnings("all")
    public final int read(UByteArray byteArray) throws IOException
    {
        // Fill the whole array
        return read(byteArray, 0, byteArray.length());
    }
    
    /**
    Reads the specified number of short values from the stream.
    */
    @SuppressWarnings("all")
    public final int read(SShortArray byteArray, int offset,
            int len, TiffByteOrder byteOrder) throws IOException
    {
        // Reads len shorts one at a time through the scalar read and stores element i at index i +
        // offset. The byte order passed here applies to every element.
        int totalReadBytes = 0;
        // One SShort object is reused for every element and handed to setAt on each pass.
        SShort shortValue = new SShort();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(shortValue, byteOrder);
            if (readBytes < 0)
            {
                // Stops at the first failed element and returns -1. Elements stored by earlier
                // passes remain in the array.
                return -1;
            }
            byteArray.setAt(i+offset, shortValue);
            totalReadBytes += readBytes;
        }
        // Example: offset 2 and len 3 fill indices 2, 3 and 4 and return 6, two bytes per element.
        // A len of 0 skips the loop, returns 0 and never touches the stream.
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(SShortArray byteArray, int offset,
            int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    /**
     * Covers the whole array from index zero using the reader's current byte order.
     */
    @SuppressWarnings("all")
    public final int read(SShortArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(UShortArray byteArray,
            int offset, int len, TiffByteOrder byteOrder)
                throws IOException
    {
        // The unsigned short array follows the same loop, again two bytes per element, reusing one
        // UShort.
        int totalReadBytes = 0;
        UShort shortValue = new UShort();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(shortValue, byteOrder);

            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i + offset, shortValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(UShortArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(UShortArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    
    @SuppressWarnings("all")
    public final int read(SIntArray byteArray,
            int offset, int len, TiffByteOrder byteOrder)
                throws IOException
    {
        // Each element costs four bytes, so a complete read of n elements returns 4 * n; for
        // example, five ints return 20.
        int totalReadBytes = 0;
        SInt intValue = new SInt();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(intValue, byteOrder);
            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i+offset, intValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(SIntArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SIntArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(UIntArray byteArray,
            int offset, int len, TiffByteOrder byteOrder)
                throws IOException
    {
        int totalReadBytes = 0;
        UInt intValue = new UInt();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(intValue, byteOrder);
            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i+offset, intValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(UIntArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(UIntArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    /**
    Reads a list of signed rational numbers.
    @param byteArray
    @param offset
    @param len
    @param byteOrder
    @return
    @throws java.io.IOException
    */
    @SuppressWarnings("all")
    public final int read(SRatArray byteArray, int offset, int len,
            TiffByteOrder byteOrder) throws IOException
    {
        // Each signed rational consumes eight bytes, so a complete read of three elements returns
        // 24.
        int totalReadBytes = 0;
        SRat intValue = new SRat();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(intValue, byteOrder);
            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i + offset, intValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(SRatArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SRatArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    /**
    Reads a list of unsigned rational numbers.
    @param byteArray
    @param offset
    @param len
    @param byteOrder
    @return
    @throws java.io.IOException
    */
    @SuppressWarnings("all")
    public final int read(URatArray byteArray,
    	int offset, int len, TiffByteOrder byteOrder)
        throws IOException
    {
        // A failure on any element returns -1 rather than the bytes read so far. Callers therefore
        // cannot tell from the result how many elements were filled before the stream ran short.
        int totalReadBytes = 0;
            URat intValue = new URat();
            for (int i = 0; i < len; i++)
            {
                int readBytes = read(intValue, byteOrder);
                if (readBytes < 0)
                {
                    return -1;
                }
                byteArray.setAt(i + offset, intValue);
                totalReadBytes += readBytes;
            }
            return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(URatArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(URatArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SingleFArray byteArray,
            int offset, int len, TiffByteOrder byteOrder) throws IOException
    {
        // Float elements use four bytes each through the SingleF scalar read, with the same
        // stop-on-first-failure rule.
        int totalReadBytes = 0;
        SingleF intValue = new SingleF();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(intValue, byteOrder);
            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i+offset, intValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    @SuppressWarnings("all")
    public final int read(SingleFArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(SingleFArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    /**
    Reads a list of double-precision floating point numbers (8 bytes
    each).
    */
    @SuppressWarnings("all")
    public final int read(DoubleFArray byteArray,
            int offset, int len, TiffByteOrder byteOrder)
                throws IOException
    {
        // Eight bytes per double. totalReadBytes is an int, so the returned count is exact only
        // while 8 * len stays within int range.
        int totalReadBytes = 0;
        DoubleF intValue = new DoubleF();
        for (int i = 0; i < len; i++)
        {
            int readBytes = read(intValue, byteOrder);
            if (readBytes < 0)
            {
                return -1;
            }
            byteArray.setAt(i+offset, intValue);
            totalReadBytes += readBytes;
        }
        return totalReadBytes;
    }
    
    /**
    Reads a list of double-precision floating point numbers (8 bytes
    each).
     */
    @SuppressWarnings("all")
    public final int read(DoubleFArray byteArray,
            int offset, int len) throws IOException
    {
        return read(byteArray, offset, len, this.getByteOrder());
    }
    @SuppressWarnings("all")
    public final int read(DoubleFArray byteArray) throws IOException
    {
        return read(byteArray, 0, byteArray.length(), this.getByteOrder());
    }
    /**
     * BUFFER_SIZE must be at least the widest scalar read, which is eight bytes for rationals,
     * doubles and SLong values.
     */
    @SuppressWarnings("all")
    private static final int BUFFER_SIZE = 8;
    /**
     * The buffer belongs to this instance and every scalar read overwrites it, so its contents
     * hold only until the next read. Overlapping calls on one reader would share it.
     */
    private final byte buffer[] = new byte[BUFFER_SIZE];
    @SuppressWarnings("all")
    public final TiffByteOrder getByteOrder()
    {
        return byteOrder;
    }
    /**
     * A new order affects only later reads; values already decoded are not reinterpreted.
     */
    @SuppressWarnings("all")
    public final void setByteOrder(TiffByteOrder byteOrder)
    {
        this.byteOrder = byteOrder;
    }
    /**
     * PC is the order used by readers built with the one-argument constructor. The two-argument
     * constructor and setByteOrder replace it.
     */
    private TiffByteOrder byteOrder = TiffByteOrder.PC;
    /**
    Throws an exception if the stream returns an error code (EOF).
    @param returningInt
     */
    public static void throwOnEOF(int returningInt) throws CodecException
    {
        // Zero and positive results pass unchanged. Any negative result, such as the -1 every read
        // here returns on a short read, raises CodecException.
        if (returningInt < 0)
        {
            throw new CodecException(strings[1]);
        }
    }
    // Strings table
    private static final String strings[];
    static {
        // Builds the message table once at class load. Entry 0 is used for a null stream and entry
        // 1 by throwOnEOF.
        String encoded[] = { "", "" };
        String decoded[] = new String[2];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            int start = 0;
            // Every character is decoded, starting with the first one
            while (start < data.length) {
                // Each character is combined with a key chosen by its position modulo 5, so the
                // key sequence repeats every five characters.
                int key;
                switch (start % 5) {
                    case 0: key = 114; break;
                    case 1: key = 37; break;
                    case 2: key = 70; break;
                    case 3: key = 94; break;
                    default: key = 13; break;
                }
                // XOR with the key rewrites the character in place within the copied char array.
                data[start] = (char) (data[start] ^ key);
                start++;
            }
            // Interning makes each decoded message a canonical String shared across the JVM.
            decoded[idx] = new String(data).intern();
        }
        strings = decoded;
    }
}
