/*
 * Reads one 'name' table record's six fields from the stream's current position, returning null if
 * the stream ends first. The string is not read here: value stays null until another part sets it,
 * and toString returns it.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * A record of the 'name' table; the parser fills in its string value.
 */
@AtalaInternal
public class NameRecord {
	public char platformID;
	public char encodingID;
	public char languageID;
	public char nameID;
	public char stringLength;
	public char stringOffset;
	public String value;

	public static NameRecord fromStream(ImageInputStream stream) throws IOException {
		NameRecord record = new NameRecord();
		return StreamFieldReader.readType(stream, record, "platformID", "encodingID", "languageID", "nameID",
				"stringLength", "stringOffset") ? record : null;
	}

	@Override
	public String toString() {
		return value;
	}
}
