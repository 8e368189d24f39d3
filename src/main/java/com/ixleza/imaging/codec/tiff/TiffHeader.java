package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecException;

import java.io.IOException;

/**
 * The eight bytes that start a TIFF file: the byte order, the number 42 and the offset of the first
 * image file directory.
 */
public class TiffHeader
{
	private static final int MAGIC = 42;

	private final TiffByteOrder byteOrder;
	private int firstIfdOffset;

	/**
	 * A header for a new file in PC (Intel) byte order.
	 */
	public TiffHeader()
	{
		// Offset 8 puts the first directory right after this eight-byte header.
		this(TiffByteOrder.PC, 8);
	}

	TiffHeader(TiffByteOrder byteOrder, int firstIfdOffset)
	{
		this.byteOrder = byteOrder;
		this.firstIfdOffset = firstIfdOffset;
	}

	public TiffByteOrder getByteOrder()
	{
		return byteOrder;
	}

	final int getFirstIfdOffset()
	{
		return firstIfdOffset;
	}

	public void setFirstIfdOffset(int offset)
	{
		firstIfdOffset = offset;
	}

	/**
	 * Reads the header at the start of a stream.
	 *
	 * @throws CodecException if the stream does not start with a TIFF header
	 */
	static TiffHeader read(TiffStreamReader reader) throws IOException
	{
		reader.getStream().seek(0);
		TiffByteOrder order = TiffWriter.getByteOrder(reader.getStream());
		// The magic number and the offset start at byte 2, wherever getByteOrder leaves the
		// stream.
		reader.getStream().seek(2);
		UShort magic = new UShort();
		// The offset is read as a signed int, so an offset above 2^31-1 comes out negative.
		SInt offset = new SInt();
		TiffStreamReader.throwOnEOF(reader.read(magic, order));
		TiffStreamReader.throwOnEOF(reader.read(offset, order));
		// Checked only after both fields are read, so a stream shorter than eight bytes fails on
		// end of stream first.
		if (magic.intValue() != MAGIC)
			throw new CodecException("not a TIFF header: " + magic);
		return new TiffHeader(order, offset.intValue());
	}

	public void write(TiffWriter writer) throws IOException
	{
		// Nothing here seeks: the eight bytes go at the writer's current position, all in this
		// header's own byte order.
		writer.write(new UShort(byteOrder.getValue()), byteOrder);
		writer.write(new UShort(MAGIC), byteOrder);
		writer.write(new SInt(firstIfdOffset), byteOrder);
	}
}
