/*
 * A test on one FontInfo; FilteredFontIterable keeps the fonts it accepts.
 */
package com.ixleza.fonts;

public interface FontInfoPredicate {
	boolean matches(FontInfo info);
}
