package com.ixleza.pdfdoc;

/**
 * What a viewer shows beside the pages when it leaves full-screen mode.
 */
public enum PdfPostFullScreenPageDisplayMode {
	/**
	 * Unlike PdfPageDisplayMode, this has no ATTACHMENTS or FULL_SCREEN.
	 */
	NONE,
	BOOKMARKS,
	OPTIONAL_CONTENT,
	THUMBNAILS
}
