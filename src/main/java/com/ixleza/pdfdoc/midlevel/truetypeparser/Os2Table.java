/*
 * Reads part of the OS/2 table: fromStream hands a new instance and its five field names to
 * StreamFieldReader.readType and gives null when that call returns false.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The OS/2 table: the first and last characters the font maps.
 */
@AtalaInternal
public class Os2Table {
	public char version;
	/**
	 * Allocated at 60 bytes before any reading takes place.
	 */
	public byte[] metrics = new byte[60];
	public char fsSelection;
	public char usFirstCharIndex;
	public char usLastCharIndex;

	public static Os2Table fromStream(ImageInputStream stream) throws IOException {
		Os2Table table = new Os2Table();
		return StreamFieldReader.readType(stream, table, "version", "metrics", "fsSelection", "usFirstCharIndex",
				"usLastCharIndex") ? table : null;
	}
}
