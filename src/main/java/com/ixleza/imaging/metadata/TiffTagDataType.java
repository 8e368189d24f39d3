package com.ixleza.imaging.metadata;

import com.ixleza.imaging.codec.tiff.UShort;

/**
 * The field types of a TIFF directory entry, with the number the file stores and the size of one value.
 */
public enum TiffTagDataType {
	BYTE(1, 1),
	ASCII(2, 1),
	SHORT(3, 2),
	LONG(4, 4),
	/**
	 * Two 4-byte integers, numerator then denominator.
	 */
	RATIONAL(5, 8),
	SBYTE(6, 1),
	UNDEFINED(7, 1),
	SSHORT(8, 2),
	SLONG(9, 4),
	SRATIONAL(10, 8),
	FLOAT(11, 4),
	DOUBLE(12, 8),
	IFD(13, 4);

	private final int value;
	private final int size;

	TiffTagDataType(int value, int size) {
		this.value = value;
		this.size = size;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The bytes one value of this type takes in a file.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * The type stored as the given number, or null for a number TIFF does not define.
	 */
	public static TiffTagDataType fromTiffNumber(UShort type) {
		// A linear scan of the 13 types. Numbers outside 1 to 13, such as 0 or 14, give null.
		for (TiffTagDataType t : values())
			if (t.value == type.intValue())
				return t;
		return null;
	}
}
