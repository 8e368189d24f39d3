package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.metadata.TiffTagDataType;

/**
 * One entry of an image file directory: a tag, its data type and count, and either its value (when it
 * fits in four bytes) or the offset of its values in the file.
 */
class DirectoryEntry
{
	private final UShort tagID;
	private final UShort type;
	private final int count;
	private final int offsetOrValue;
	private final TiffByteOrder byteOrder;
	private final TiffTagDataType dataType;
	/** True when the entry's type is not a TIFF type or its count is negative. */
	public final boolean invalid;

	/**
	 * @param offsetOrValue the value of an entry whose values fit in four bytes, else their offset
	 * @param byteOrder the value of the TiffByteOrder of the file the entry was read from
	 */
	public DirectoryEntry(UShort tagID, UShort type, SInt count, int offsetOrValue, UShort byteOrder)
	{
		// The stored byte order lets Ifd reorder values when writing in another order.
		this.tagID = tagID;
		this.type = type;
		this.count = count.intValue();
		this.offsetOrValue = offsetOrValue;
		// Any byte order value other than MAC's is taken to be PC.
		this.byteOrder = byteOrder.intValue() == TiffByteOrder.MAC.getValue() ? TiffByteOrder.MAC : TiffByteOrder.PC;
		dataType = TiffTagDataType.fromTiffNumber(type);
		// An invalid entry may have a null dataType, so hasOffsetValue and getOffsetValueSize must
		// not be called on it.
		invalid = dataType == null || this.count < 0;
	}

	public UShort getTagID() { return tagID; }

	public UShort getType() { return type; }

	final TiffTagDataType getDataType() { return dataType; }

	final int getCount() { return count; }

	final TiffByteOrder getByteOrder() { return byteOrder; }

	/**
	 * The value of the entry, or the offset of its values when they do not fit in the entry.
	 */
	public Object getOffset() { return new UInt(offsetOrValue); }

	/** Whether the values are stored elsewhere in the file, at the offset. */
	public boolean hasOffsetValue() { return (long) count * dataType.getSize() > 4; }

	/** The bytes the values take at the offset. */
	public int getOffsetValueSize() { return count * dataType.getSize(); }
}
