/*
 * Lets OcrGlyph work over any engine's glyph data. Font queries take the FontMapper and
 * FontBuilder the caller supplies, and font size depends on the image Dpi. Bounds, baseline,
 * colour and the owning glyph can also be set.
 */
package com.ixleza.ocr;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.util.EnumSet;

/** The engine's side of an OcrGlyph: its text, font, geometry and confidence. */
public interface OcrGlyphAccessor {
    /**
     * Throws OcrException when the font cannot be built.
     */
    Font getFont(Dpi dpi, FontMapper fontMapper, FontBuilder fontBuilder) throws OcrException;

    String getFontName(FontMapper fontMapper);

    FontFamily getFontFamily(FontMapper fontMapper);

    EnumSet<FontStyle> getFontStyle(FontMapper fontMapper);

    float getFontSize(Dpi dpi);

    OcrGlyph getGlyph();

    void setGlyph(OcrGlyph value);

    Rectangle getBounds();

    void setBounds(Rectangle value);

    int getBaseline();

    void setBaseline(int value);

    String getText();

    char getChar();

    boolean isSingleton();

    double getConfidence();

    Color getColor();

    void setColor(Color value);
}
