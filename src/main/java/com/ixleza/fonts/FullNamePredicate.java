/*
 * Accepts fonts whose full name equals the given name exactly, case included.
 */
package com.ixleza.fonts;

class FullNamePredicate implements FontInfoPredicate {
	private final String name;

	FullNamePredicate(String name) {
		this.name = name;
	}

	public boolean matches(FontInfo info) {
		return info.getFullName().equals(name);
	}
}
