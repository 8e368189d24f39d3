package com.ixleza.pdfdoc;

/**
 * The style of a bookmark's text.
 */
public enum FontStyle {
	/**
	 * Stored as outline flag bit 1, while BOLD is bit 2; see PdfBookmark.toOutlineFlags.
	 */
	ITALIC,
	BOLD
}
