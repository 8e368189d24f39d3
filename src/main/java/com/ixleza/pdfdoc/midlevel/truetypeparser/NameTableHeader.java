package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The header of the 'name' table: the number of name records and where their strings start.
 */
@AtalaInternal
public class NameTableHeader {
	public char format;
	public char nrCount;
	public char storageOffset;

	/**
	 * storageOffset is relative to the start of the name table. The parser adds it to the table
	 * offset and each record's stringOffset.
	 */
	public static NameTableHeader fromStream(ImageInputStream stream) throws IOException {
		NameTableHeader header = new NameTableHeader();
		return StreamFieldReader.readType(stream, header, "format", "nrCount", "storageOffset") ? header : null;
	}

	@Override
	public String toString() {
		// Casts to int so the counts print as numbers rather than characters.
		return (int) nrCount + " records, strings at " + (int) storageOffset;
	}
}
