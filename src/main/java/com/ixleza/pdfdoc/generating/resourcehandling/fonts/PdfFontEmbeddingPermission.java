package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

/**
 * The embedding permissions a font grants (the TrueType fsType levels).
 */
public enum PdfFontEmbeddingPermission {
	/**
	 * embeddingPermission maps a font's fsType bits to one of these values.
	 */
	UNRESTRICTED, PREVIEW_AND_PRINT, EDITABLE, NO_SUBSETTING
}
