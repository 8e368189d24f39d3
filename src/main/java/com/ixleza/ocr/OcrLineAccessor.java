/*
 * Declares how an engine exposes one OcrLine, which it is bound to through setLine. The
 * per-element accessors pick an element by index. The font name, family, style and whole Font go
 * through a FontMapper, while the size and the Font also take a Dpi. Bounds and baseline are the
 * only line values with setters.
 */
package com.ixleza.ocr;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.util.EnumSet;

/** The engine's side of an OcrLine: its text, the fonts of its elements, geometry and confidence. */
public interface OcrLineAccessor {
    void setLine(OcrLine line);

    boolean styleIsUniform(FontMapper fontMapper, FontBuilder fontBuilder);

    Font getFontAt(Dpi resolution, FontMapper fontMapper, FontBuilder fontBuilder, int elementIndex);

    String getFontNameAt(FontMapper fontMapper, int elementIndex);

    FontFamily getFontFamilyAt(FontMapper fontMapper, int elementIndex);

    EnumSet<FontStyle> getFontStyleAt(FontMapper fontMapper, int elementIndex);

    float getFontSizeAt(Dpi resolution, int elementIndex);

    Color getFontColorAt(int elementIndex);

    Rectangle getBounds();

    void setBounds(Rectangle value);

    int getBaseline();

    void setBaseline(int value);

    String getText();

    double getConfidenceAt(int elementIndex);

    double getConfidence();
}
