package com.ixleza.ocr;

import java.awt.Rectangle;
import java.io.Serializable;

/** A word of an OcrLine: its glyphs, bounds and kind of text. */
public class OcrWord implements Serializable {
    private static final long serialVersionUID = 1L;
    private OcrGlyphCollection glyphs;
    private Rectangle bounds;
    private OcrTextKind textKind;

    public OcrWord(Rectangle bounds, OcrTextKind textKind) {
        this.glyphs = new OcrGlyphCollection();
        this.bounds = bounds;
        this.textKind = textKind;
    }

    public OcrGlyphCollection getGlyphs() {
        return glyphs;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public OcrTextKind getTextKind() {
        return textKind;
    }

    /** Sets the bounds to those of the glyphs, if there are any. */
    public void recalculateBounds() {
        if (glyphs.isEmpty()) {
            return;
        }
        Rectangle newBounds = new Rectangle(glyphs.get(0).getBounds());
        for (OcrGlyph glyph : glyphs) {
            newBounds.add(glyph.getBounds());
        }
        bounds = newBounds;
    }
}
