/*
 * Reads the 'head' table's fields, in order, from the stream's current position into public
 * fields, returning null if the stream ends before all are read. Callers use the em size, the
 * bounding box of all glyphs and the format of the loca offsets.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The font header ('head'): units per em, the glyphs' bounding box and the format of the 'loca' offsets.
 */
@AtalaInternal
public class HeadTable {
	public int version;
	public int fontRevision;
	public int checkSumAdjustment;
	public int magicNumber;
	public char flags;
	/**
	 * A Java char is unsigned, so an em size up to 65535 stays positive.
	 */
	public char unitsPerEm;
	public long created;
	public long modified;
	public short xMin;
	public short yMin;
	public short xMax;
	public short yMax;
	public char macStyle;
	public char lowestRecPPEM;
	public short fontDirectionHint;
	public short indexToLocFormat;

	public static HeadTable fromStream(ImageInputStream stream) throws IOException {
		HeadTable table = new HeadTable();
		return StreamFieldReader.readType(stream, table, "version", "fontRevision", "checkSumAdjustment", "magicNumber",
				"flags", "unitsPerEm", "created", "modified", "xMin", "yMin", "xMax", "yMax", "macStyle", "lowestRecPPEM",
				"fontDirectionHint", "indexToLocFormat") ? table : null;
	}
}
