package com.ixleza.pdfdoc;

/**
 * What a viewer shows beside the pages when it opens the document (the catalog's /PageMode).
 */
public enum PdfPageDisplayMode {
	/**
	 * NONE shows the pages alone, and is the default in PdfViewerPreferences.
	 */
	NONE,
	ATTACHMENTS,
	BOOKMARKS,
	FULL_SCREEN,
	OPTIONAL_CONTENT,
	THUMBNAILS
}
