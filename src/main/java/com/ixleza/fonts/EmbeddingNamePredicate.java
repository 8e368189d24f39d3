/*
 * Accepts fonts whose embedding name equals the given name; a null name accepts none.
 */
package com.ixleza.fonts;

class EmbeddingNamePredicate implements FontInfoPredicate {
	private final String name;

	EmbeddingNamePredicate(String name) {
		this.name = name;
	}

	public boolean matches(FontInfo info) {
		return name != null && name.equals(info.getEmbeddingName());
	}
}
