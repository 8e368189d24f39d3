/*
 * Kinds of font file; TrueTypePredicate accepts fonts of the TRUE_TYPE kind.
 */
package com.ixleza.fonts;

public enum FontSpecies {
	TRUE_TYPE
}
