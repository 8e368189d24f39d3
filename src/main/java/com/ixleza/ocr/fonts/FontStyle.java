package com.ixleza.ocr.fonts;

/** The styles of a font beside its regular face; regular is the empty set. */
public enum FontStyle {
    BOLD,
    /**
     * Bold italic is a set holding both constants.
     */
    ITALIC
}
