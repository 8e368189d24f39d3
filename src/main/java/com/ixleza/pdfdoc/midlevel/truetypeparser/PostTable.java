/*
 * Reads the start of the 'post' table: fromStream hands a new instance and five field names to
 * StreamFieldReader.readType, and returns null when that call reports failure.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The PostScript table ('post'): italic angle (16.16 fixed) and whether the font is fixed-pitch.
 */
@AtalaInternal
public class PostTable {
	public int version;
	public int italicAngle;
	public short underlinePosition;
	public short underlineThickness;
	/**
	 * In the 'post' format zero means proportional spacing and any other value means fixed pitch.
	 */
	public int isFixedPitch;

	public static PostTable fromStream(ImageInputStream stream) throws IOException {
		PostTable table = new PostTable();
		return StreamFieldReader.readType(stream, table, "version", "italicAngle", "underlinePosition",
				"underlineThickness", "isFixedPitch") ? table : null;
	}
}
