package com.ixleza.ocr;

import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.util.EnumSet;

/** Builds (and may cache) the fonts of an OCR result. */
public interface FontBuilder {
    Font buildFont(FontFamily fontFamily, float fontSize, EnumSet<FontStyle> fontStyle) throws OcrException;

    /**
     * Drops any fonts built so far, if the implementation keeps them.
     */
    void clear();
}
