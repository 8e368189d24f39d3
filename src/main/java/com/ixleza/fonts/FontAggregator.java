package com.ixleza.fonts;

/* A source of the fonts available to the SDK */
public interface FontAggregator {
	/**
	 * FilteredFontIterable can wrap the result to keep only fonts a predicate accepts.
	 */
	Iterable<FontInfo> fonts();
}
