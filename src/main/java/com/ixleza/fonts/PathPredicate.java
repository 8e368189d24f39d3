package com.ixleza.fonts;

/* Matches the font's file path; with ignoreCase the pattern comes lower-cased and the path is compared so */
class PathPredicate implements FontInfoPredicate {
	private final boolean ignoreCase;
	private final String path;

	PathPredicate(boolean ignoreCase, String path) {
		this.ignoreCase = ignoreCase;
		this.path = path;
	}

	public boolean matches(FontInfo info) {
		// toLowerCase follows the default locale, and the stored pattern is compared exactly.
		return (ignoreCase ? info.getPath().toLowerCase() : info.getPath()).equals(path);
	}
}
