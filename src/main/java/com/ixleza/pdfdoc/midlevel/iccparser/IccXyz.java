/*
 * Reads an XYZ triple as three ints in the order x, y, z with StreamFieldReader. It returns null
 * as soon as one of those reads fails. IccHeader uses it for the illuminant field.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.StreamFieldReader;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class IccXyz {
	public int x;
	public int y;
	public int z;

	/**
	 * On failure, the stream may already have advanced past the components that were read.
	 */
	public static IccXyz fromStream(ImageInputStream isr) throws IOException {
		IccXyz result = new IccXyz();
		int[] tempInt = new int[1];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
		result.x = tempInt[0];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
		result.y = tempInt[0];
		if (!StreamFieldReader.read(isr, tempInt)) {
        	return null;
        }
		result.z = tempInt[0];
		return result;
	}
}
