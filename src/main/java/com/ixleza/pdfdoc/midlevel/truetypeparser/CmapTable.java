/*
 * Parses a TrueType 'cmap' table and maps characters to glyph ids through its format 4 subtable.
 * fromStream reads the subtable list from the stream's current position and keeps the offset of
 * the last Unicode record (platform 0, or platform 3 with encoding 0 or 1). It then reads that
 * subtable's segment arrays, which mapToGlyphID searches. A missing or non-format-4 subtable
 * leaves empty arrays, so every lookup gives 0, while a read that runs out makes fromStream return
 * null.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The character to glyph mapping ('cmap'), from its Unicode subtable of format 4 (segments of character codes).
 */
@AtalaInternal
public class CmapTable {
	public char version;
	public char numTables;
	public char format;
	public char length;
	public char language;
	public char segCountX2;
	public char[] endCode;
	public char[] startCode;
	public short[] idDelta;
	public char[] idRangeOffset;
	public char[] glyphIdArray;

	/** A record of the subtable list. */
	public static class EncodingRecord {
		public char platformID;
		public char encodingID;
		public int offset;
	}

	public static CmapTable fromStream(ImageInputStream stream) throws IOException {
		long start = stream.getStreamPosition();
		CmapTable table = new CmapTable();
		if (!StreamFieldReader.readType(stream, table, "version", "numTables"))
			return null;
		long subtable = -1;
		for (int i = 0; i < table.numTables; i++) {
			EncodingRecord record = new EncodingRecord();
			if (!StreamFieldReader.readType(stream, record, "platformID", "encodingID", "offset"))
				return null;
			if (record.platformID == 0 || (record.platformID == 3 && record.encodingID <= 1))
				subtable = record.offset & 0xffffffffL;
		}
		// Empty arrays by default, so mapToGlyphID still works, returning 0, when no usable
		// subtable exists.
		table.endCode = table.startCode = table.idRangeOffset = table.glyphIdArray = new char[0];
		table.idDelta = new short[0];
		if (subtable < 0)
			return table;
		// Subtable offsets count from the start of the cmap table, saved before reading.
		stream.seek(start + subtable);
		if (!StreamFieldReader.readType(stream, table, "format") || table.format != 4)
			return table;
		if (!StreamFieldReader.readType(stream, table, "length", "language", "segCountX2"))
			return null;
		int segments = table.segCountX2 / 2;
		table.endCode = new char[segments];
		table.startCode = new char[segments];
		table.idDelta = new short[segments];
		table.idRangeOffset = new char[segments];
		// The glyph array fills what the length leaves after the 16 fixed bytes and four 2-byte
		// arrays; length 64 with 4 segments gives (64 - 16 - 32) / 2 = 8 entries.
		table.glyphIdArray = new char[Math.max(0, (table.length - 16 - 8 * segments) / 2)];
		// Skips searchRange, entrySelector and rangeShift, which a linear search does not need.
		stream.skipBytes(6);
		if (!StreamFieldReader.readType(stream, table, "endCode"))
			return null;
		// Skips the reserved pad between endCode and startCode.
		stream.skipBytes(2);
		return StreamFieldReader.readType(stream, table, "startCode", "idDelta", "idRangeOffset", "glyphIdArray") ? table : null;
	}

	/**
	 * The glyph of a character, or 0 (the missing glyph) if the font does not map it.
	 */
	public int mapToGlyphID(char ch) {
		for (int i = 0; i < endCode.length; i++) {
			// The segments are scanned in order, and the first one containing the character
			// decides.
			if (ch > endCode[i] || ch < startCode[i])
				continue;
			if (idRangeOffset[i] == 0)
				return (ch + idDelta[i]) & 0xffff;
			// Turns a byte offset counted from this segment's idRangeOffset slot into an index
			// into glyphIdArray by removing the slots left from i onward; with 4 segments, i = 3,
			// idRangeOffset 4 and ch - start 1, the index is 2 + 1 - 1 = 2.
			int index = idRangeOffset[i] / 2 + (ch - startCode[i]) - (endCode.length - i);
			int glyph = (index >= 0 && index < glyphIdArray.length) ? glyphIdArray[index] : 0;
			// A zero glyph stays 0 (missing), and any other gets the segment's delta added modulo
			// 65536.
			return glyph == 0 ? 0 : (glyph + idDelta[i]) & 0xffff;
		}
		return 0;
	}
}
