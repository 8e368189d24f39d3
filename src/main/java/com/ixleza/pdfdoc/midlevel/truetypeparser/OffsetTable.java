package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The offset table at the start of a TrueType font: its version and the number of tables.
 */
@AtalaInternal
public class OffsetTable {
	public short majorVersion;
	public short minorVersion;
	public char tableCount;

	/**
	 * Reads only the first 6 bytes of the 12-byte header. The parser seeks past the rest.
	 */
	public static OffsetTable fromStream(ImageInputStream stream) throws IOException {
		OffsetTable table = new OffsetTable();
		return StreamFieldReader.readType(stream, table, "majorVersion", "minorVersion", "tableCount") ? table : null;
	}

	@Override
	public String toString() {
		// Casts to int so the count prints as a number.
		return majorVersion + "." + minorVersion + ", " + (int) tableCount + " tables";
	}
}
