/*
 * Serializes TIFF field values onto an ImageIO output stream in either byte order. Each typed
 * overload splits its value into bytes, most significant first for MAC and least significant first
 * for PC, and the overloads without an order argument use the instance's current order. Rationals
 * become two 4-byte integers, floating values go out as their raw IEEE bit patterns through the
 * integer and long writers, and the array overloads loop over the single-element writers. The
 * static getByteOrder reads the first byte of an input stream to choose an order for reading.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.metadata.Rational;

import java.io.IOException;

class TiffWriter {
	private javax.imageio.stream.ImageOutputStream stream;
	/**
	 * Starts as PC (least significant byte first) until the two-argument constructor or
	 * setByteOrder replaces it; only the overloads without an order argument read it.
	 */
	private TiffByteOrder byteOrder = TiffByteOrder.PC;
	/**
	 * Scratch space shared by the 4- and 8-byte writers; each call fills the bytes it writes just
	 * before writing them, so nothing in it carries meaning between calls.
	 */
	private byte[] buffer = new byte[8];
	private static final String errorPrefix = unmask("");

	/**
	 * Reverses the XOR masking applied to stored message strings.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static TiffByteOrder getByteOrder(javax.imageio.stream.ImageInputStream stream)
			throws IOException {
		if (stream == null) {
			throw new IllegalArgumentException();
		}
		// Reads the byte at offset 0 and seeks back so the caller's position is unchanged; when
		// the stream is already at 0, pos stays 0, the first seek is skipped, and the seek after
		// the read moves back from 1 to 0.
		long pos = 0;
		if (stream.getStreamPosition() != 0) {
			pos = stream.getStreamPosition();
			stream.seek(0);
		}
		byte b = stream.readByte();
		stream.seek(pos);
		// 73 and 77 are the ASCII codes of 'I' and 'M'.
		if (b == 73) {
			return TiffByteOrder.PC;
		}
		if (b == 77) {
			return TiffByteOrder.MAC;
		}
		// Any other first byte fails; the byte is signed, so 0xFF appears as -1 in the message.
		throw new CodecException(errorPrefix + b);
	}

	public TiffWriter(javax.imageio.stream.ImageOutputStream stream) {
		if (stream == null) {
			throw new IllegalArgumentException();
		}
		this.stream = stream;
	}

	public TiffWriter(javax.imageio.stream.ImageOutputStream stream,
			TiffByteOrder order) {
		// Delegating first applies the stream null check before the order is stored.
		this(stream);
		this.byteOrder = order;
	}

	public final void write(SByte b) throws IOException {
		stream.write(b.byteValue());
	}

	public final void write(UByte b) throws IOException {
		stream.write(b.byteValue());
	}

	/**
	 * Only the low 16 bits of the value are written; for 0x1234, MAC gives 12 34 and PC gives 34
	 * 12, since writeByte keeps just the low 8 bits of its argument.
	 */
	public final void write(SShort s, TiffByteOrder order) throws IOException {
		int i = s.intValue();
		if (order.equals(TiffByteOrder.MAC)) {
			stream.writeByte((byte) (i >> 8));
			stream.writeByte((byte) i);
		} else {
			stream.writeByte((byte) i);
			stream.writeByte((byte) (i >> 8));
		}
	}

	public final void write(SShort s) throws IOException {
		write(s, byteOrder);
	}

	/**
	 * Same byte layout as the SShort overload; signedness does not change the two bytes produced.
	 */
	public final void write(UShort s, TiffByteOrder order) throws IOException {
		int i = s.intValue();
		if (order.equals(TiffByteOrder.MAC)) {
			stream.writeByte((byte) (i >> 8));
			stream.writeByte((byte) i);
		} else {
			stream.writeByte((byte) i);
			stream.writeByte((byte) (i >> 8));
		}
	}

	public final void write(UShort s) throws IOException {
		write(s, byteOrder);
	}

	/**
	 * For 0x01020304, MAC writes 01 02 03 04 and PC writes 04 03 02 01, sent as one 4-byte block
	 * from the scratch buffer.
	 */
	public final void write(SInt i, TiffByteOrder order) throws IOException {
		int x = i.intValue();
		if (order.equals(TiffByteOrder.MAC)) {
			buffer[0] = (byte) (x >> 24);
			buffer[1] = (byte) (x >> 16);
			buffer[2] = (byte) (x >> 8);
			buffer[3] = (byte) x;
			stream.write(buffer, 0, 4);
		} else {
			buffer[3] = (byte) (x >> 24);
			buffer[2] = (byte) (x >> 16);
			buffer[1] = (byte) (x >> 8);
			buffer[0] = (byte) x;
			stream.write(buffer, 0, 4);
		}
	}

	public final void write(SInt i) throws IOException {
		write(i, byteOrder);
	}

	public final void write(UInt i, TiffByteOrder order) throws IOException {
		int x = i.intValue();
		if (order.equals(TiffByteOrder.MAC)) {
			buffer[0] = (byte) (x >> 24);
			buffer[1] = (byte) (x >> 16);
			buffer[2] = (byte) (x >> 8);
			buffer[3] = (byte) x;
			stream.write(buffer, 0, 4);
		} else {
			buffer[3] = (byte) (x >> 24);
			buffer[2] = (byte) (x >> 16);
			buffer[1] = (byte) (x >> 8);
			buffer[0] = (byte) x;
			stream.write(buffer, 0, 4);
		}
	}

	public final void write(UInt l) throws IOException {
		write(l, byteOrder);
	}

	/**
	 * Produces 8 bytes, numerator then denominator, each as a 4-byte integer in the given order.
	 */
	private final void writeRational(Rational r,
			TiffByteOrder order) throws IOException {
		write(new SInt(r.getNumerator()), order);
		write(new SInt(r.getDenominator()), order);
	}

	public final void write(SRat r, TiffByteOrder order)
			throws IOException {
		writeRational(r.toRational(), order);
	}

	public final void write(SRat r) throws IOException {
		writeRational(r.toRational(), byteOrder);
	}

	public final void write(URat r, TiffByteOrder order)
			throws IOException {
		writeRational(r.toRational(), order);
	}

	public final void write(URat r) throws IOException {
		writeRational(r.toRational(), byteOrder);
	}

	/**
	 * floatToRawIntBits keeps NaN payloads intact; 1.0f becomes 0x3F800000, written in MAC order
	 * as 3F 80 00 00.
	 */
	public final void write(SingleF f, TiffByteOrder order) throws IOException {
		float fv = f.floatValue();
		int v = Float.floatToRawIntBits(fv);
		write(new SInt(v), order);
	}

	public final void write(SingleF f) throws IOException {
		write(f, byteOrder);
	}

	/**
	 * Eight bytes in the given order; DoubleF values also take this path once converted to raw
	 * bits.
	 */
	public final void write(long l, TiffByteOrder order) throws IOException {
		if (order.equals(TiffByteOrder.MAC)) {
			buffer[0] = (byte) (l >> 56);
			buffer[1] = (byte) (l >> 48);
			buffer[2] = (byte) (l >> 40);
			buffer[3] = (byte) (l >> 32);
			buffer[4] = (byte) (l >> 24);
			buffer[5] = (byte) (l >> 16);
			buffer[6] = (byte) (l >> 8);
			buffer[7] = (byte) l;
			stream.write(buffer, 0, 8);
		} else {
			buffer[7] = (byte) (l >> 56);
			buffer[6] = (byte) (l >> 48);
			buffer[5] = (byte) (l >> 40);
			buffer[4] = (byte) (l >> 32);
			buffer[3] = (byte) (l >> 24);
			buffer[2] = (byte) (l >> 16);
			buffer[1] = (byte) (l >> 8);
			buffer[0] = (byte) l;
			stream.write(buffer, 0, 8);
		}
	}

	public final void write(long l) throws IOException {
		write(l, byteOrder);
	}

	public final void write(DoubleF f, TiffByteOrder order)
			throws IOException {
		double dv = f.doubleValue();
		// doubleToRawLongBits keeps the exact bit pattern; 1.0 becomes 0x3FF0000000000000.
		long v = Double.doubleToRawLongBits(dv);
		write(v, order);
	}

	public final void write(DoubleF f) throws IOException {
		write(f, byteOrder);
	}

	/**
	 * Writes count elements starting at array index offset, always in the instance byte order;
	 * three shorts produce 6 bytes.
	 */
	public final void write(SShortArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(UShortArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(SIntArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(UIntArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	/**
	 * Single bytes need no reordering, so the requested slice goes to the stream in one call.
	 */
	public final void write(UByteArray array, int offset, int count)
			throws IOException {
		stream.write(array.getBytes(), offset, count);
	}

	public final void write(final SByteArray array,
			final int offset, final int count) throws IOException {
		stream.write(array.getBytes(), offset, count);
	}

	public final void write(SRatArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(URatArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(SingleFArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final void write(DoubleFArray array, int offset, int count)
			throws IOException {
		for (int i = 0; i < count; i++) {
			write(array.getAt(offset + i), byteOrder);
		}
	}

	public final javax.imageio.stream.ImageOutputStream getStream() {
		return stream;
	}

	/**
	 * Rejects null, like the constructor, so every write has a stream to use.
	 */
	public final void setStream(javax.imageio.stream.ImageOutputStream value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
		stream = value;
	}

	public final TiffByteOrder getByteOrder() {
		return byteOrder;
	}

	public final void setByteOrder(TiffByteOrder value) {
		byteOrder = value;
	}
}
