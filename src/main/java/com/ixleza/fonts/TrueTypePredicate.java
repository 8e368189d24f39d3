/*
 * Accepts only the fonts whose species, as FontInfo reports it, is TRUE_TYPE.
 */
package com.ixleza.fonts;

class TrueTypePredicate implements FontInfoPredicate {
	public boolean matches(FontInfo info) {
		return info.getSpecies() == FontSpecies.TRUE_TYPE;
	}
}
