package com.ixleza.ocr.fonts;

/** The generic font families, named by their constants. */
public enum GenericFontFamilies {
    /**
     * Each constant stands for a family, not for any one font file.
     */
    SERIF,
    SANS_SERIF,
    MONOSPACE
}
