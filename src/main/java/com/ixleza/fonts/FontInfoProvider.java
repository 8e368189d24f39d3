package com.ixleza.fonts;

/* Describes the font in a file; null if the file holds no font it can read */
public interface FontInfoProvider {
	/**
	 * Callers must handle a null result for files that hold no readable font.
	 */
	FontInfo getInfo(String fileName);
}
