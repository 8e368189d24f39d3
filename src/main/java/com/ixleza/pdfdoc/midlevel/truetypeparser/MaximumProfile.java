/*
 * Reads the version and glyph count of the 'maxp' table from the stream's current position, or
 * returns null if the stream ends first.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The maximum profile ('maxp'): the number of glyphs.
 */
@AtalaInternal
public class MaximumProfile {
	public int version;
	public char numGlyphs;

	public static MaximumProfile fromStream(ImageInputStream stream) throws IOException {
		MaximumProfile table = new MaximumProfile();
		return StreamFieldReader.readType(stream, table, "version", "numGlyphs") ? table : null;
	}
}
