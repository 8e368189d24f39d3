/*
 * Lookup tables that turn the ordinal of three page-mode enums into fixed 1-based case numbers.
 * Each array is sized to its enum's values() length, so constants that are not listed stay 0. Each
 * NoSuchFieldError catch lets the class still load if a listed constant is missing from the enum
 * at run time; only that entry is then skipped.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfPageDisplayMode;
import com.ixleza.pdfdoc.PdfPostFullScreenPageDisplayMode;

class PageModeMap {
	static final int[] pageDisplayModeIndices;
	static final int[] postFullScreenModeIndices;
	static final int[] pageModeIndices;
	static {
		// Example: postFullScreenModeIndices[PdfPostFullScreenPageDisplayMode.BOOKMARKS.ordinal()]
		// holds 2, whatever that constant's ordinal is.
		postFullScreenModeIndices = new int[PdfPostFullScreenPageDisplayMode.values().length];
		try { postFullScreenModeIndices[PdfPostFullScreenPageDisplayMode.NONE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { postFullScreenModeIndices[PdfPostFullScreenPageDisplayMode.BOOKMARKS.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { postFullScreenModeIndices[PdfPostFullScreenPageDisplayMode.OPTIONAL_CONTENT.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { postFullScreenModeIndices[PdfPostFullScreenPageDisplayMode.THUMBNAILS.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		// Six listed constants get the numbers 1 to 6 in the order written here, not in ordinal
		// order.
		pageDisplayModeIndices = new int[PdfPageDisplayMode.values().length];
		try { pageDisplayModeIndices[PdfPageDisplayMode.NONE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { pageDisplayModeIndices[PdfPageDisplayMode.ATTACHMENTS.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { pageDisplayModeIndices[PdfPageDisplayMode.BOOKMARKS.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { pageDisplayModeIndices[PdfPageDisplayMode.FULL_SCREEN.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { pageDisplayModeIndices[PdfPageDisplayMode.OPTIONAL_CONTENT.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { pageDisplayModeIndices[PdfPageDisplayMode.THUMBNAILS.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		// Example: pageModeIndices[NonFullScreenPageMode.USE_OC.ordinal()] is 4, and any constant
		// added later maps to 0.
		pageModeIndices = new int[NonFullScreenPageMode.values().length];
		try { pageModeIndices[NonFullScreenPageMode.NONE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.USE_THUMBS.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.USE_OUTLINES.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.USE_OC.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.USE_NONE.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.FULL_SCREEN.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { pageModeIndices[NonFullScreenPageMode.USE_ATTACHMENTS.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	}
}
