package com.ixleza.ocr;

import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;
import com.ixleza.ocr.fonts.GenericFontFamilies;

import java.util.EnumSet;

/** Maps the font names an engine reports to font families and styles of this system. */
public interface FontMapper {
    String mapToFontName(String name);

    FontFamily mapToFontFamily(String name);

    FontFamily mapToFontFamily(GenericFontFamilies family);

    /**
     * The returned styles may differ from those asked for when the family lacks them.
     */
    EnumSet<FontStyle> remapStyle(FontFamily fontFamily, EnumSet<FontStyle> fontStyle);
}
