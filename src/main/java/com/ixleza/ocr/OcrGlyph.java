package com.ixleza.ocr;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.EnumSet;

public class OcrGlyph implements Serializable {
    private static final long serialVersionUID = 1L;
    static String defaultImprintFontName;
    private OcrGlyphAccessor accessor;
    private OcrGlyphCollection alternates;
    private boolean confidenceStale = true;
    private double confidence = 1.0d;
    private OcrTextKind textKind;
    static {
        char[] temp = { 'l', '\u001f', 'N', 'k', '4', ']', 'Z', 'w', 'k', '\u000c', '[' };
        int temppos = 0;
        int tempend = temp.length;
        if (tempend > 1)
        {
            for (;;)
            {
                if (temppos >= tempend)
                    break;
                switch (temppos % 5)
                {
                    case 0:
                        temp[temppos] ^= (char)40;
                        break;
                    case 1:
                        temp[temppos] ^= (char)122;
                        break;
                    case 2:
                        temp[temppos] ^= (char)36;
                        break;
                    case 3:
                        temp[temppos] ^= (char)10;
                        break;
                    default:
                        temp[temppos] ^= (char)98;
                        break;
                }
                ++temppos;
            }
        }
        defaultImprintFontName = new String(temp).intern();
    }

    public static String getDefaultImprintFontName() {
        return defaultImprintFontName;
    }

    public void setDefaultImprintFontName(String value) {
        if(value == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        defaultImprintFontName = value;
    }
    private static final String[] messages = new String[] {
        "",
        "",
        ""
    };
    static {
        char[] temp = {};
        int temppos = 0;
        int tempend = temp.length;
        if (tempend > 1)
        {
            for (;;)
            {
                if (temppos >= tempend)
                    break;
                switch (temppos % 5)
                {
                    case 0:
                        temp[temppos] ^= (char)40;
                        break;
                    case 1:
                        temp[temppos] ^= (char)122;
                        break;
                    case 2:
                        temp[temppos] ^= (char)36;
                        break;
                    case 3:
                        temp[temppos] ^= (char)10;
                        break;
                    default:
                        temp[temppos] ^= (char)98;
                        break;
                }
                ++temppos;
            }
        }
        messages[0] = new String(temp).intern();
    }
    static {
        char[] temp = {};
        int temppos = 0;
        int tempend = temp.length;
        if (tempend > 1)
        {
            for (;;)
            {
                if (temppos >= tempend)
                    break;
                switch (temppos % 5)
                {
                    case 0:
                        temp[temppos] ^= (char)40;
                        break;
                    case 1:
                        temp[temppos] ^= (char)122;
                        break;
                    case 2:
                        temp[temppos] ^= (char)36;
                        break;
                    case 3:
                        temp[temppos] ^= (char)10;
                        break;
                    default:
                        temp[temppos] ^= (char)98;
                        break;
                }
                ++temppos;
            }
        }
        messages[1] = new String(temp).intern();
    }
    static {
        char[] temp = {};
        int temppos = 0;
        int tempend = temp.length;
        if (tempend > 1)
        {
            for (;;)
            {
                if (temppos >= tempend)
                    break;
                switch (temppos % 5)
                {
                    case 0:
                        temp[temppos] ^= (char)40;
                        break;
                    case 1:
                        temp[temppos] ^= (char)122;
                        break;
                    case 2:
                        temp[temppos] ^= (char)36;
                        break;
                    case 3:
                        temp[temppos] ^= (char)10;
                        break;
                    default:
                        temp[temppos] ^= (char)98;
                        break;
                }
                ++temppos;
            }
        }
        messages[2] = new String(temp).intern();
    }

    public OcrGlyph(OcrGlyphAccessor accessor, Rectangle bounds, int baseline) {
        this.alternates = new OcrGlyphCollection();
        if(accessor == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        this.accessor = accessor;
        this.accessor.setGlyph(this);
        setBaseline(baseline);
        setBounds(bounds);
        setColor(Color.fromAwtColor(java.awt.Color.BLACK));
        setTextKind(OcrTextKind.MACHINE_PRINT);
    }

    public OcrGlyph(OcrGlyphAccessor accessor, Rectangle bounds, int baseline, Color color) {
        this.alternates = new OcrGlyphCollection();
        if(accessor == null) {
            throw new IllegalArgumentException(messages[2]);
        }
        this.accessor = accessor;
        this.accessor.setGlyph(this);
        setBaseline(baseline);
        setBounds(bounds);
        setColor(color);
        setTextKind(OcrTextKind.MACHINE_PRINT);
    }

    public OcrGlyphAccessor getAccessor() {
        return this.accessor;
    }

    public Rectangle getBounds() {
        return getAccessor().getBounds();
    }

    public void setBounds(Rectangle value) {
        getAccessor().setBounds(value);
    }

    public int getBaseline() {
        return getAccessor().getBaseline();
    }

    public void setBaseline(int value) {
        getAccessor().setBaseline(value);
    }

    public OcrGlyphCollection getAlternates() {
        return alternates;
    }

    public String getText() {
        return getAccessor().getText();
    }

    public char getChar() {
        return getAccessor().getChar();
    }

    public int getCodepoint() {
        int codepoint = getText().codePointAt(0);
        return codepoint;
    }

    public boolean isSingleton() {
        return getAccessor().isSingleton();
    }

    public OcrTextKind getTextKind() {
        return textKind;
    }

    public void setTextKind(OcrTextKind value) {
        textKind = value;
    }

    public double getConfidence() {
        if(this.confidenceStale) {
            resetConfidence();
        }

        return confidence;
    }

    public void setConfidence(double value) {
        confidence = value;
        confidenceStale = false;
    }

    public void resetConfidence() {
        this.confidence = getAccessor().getConfidence();
        this.confidenceStale = false;
    }

    public Font getFont(Dpi resolution, FontMapper fontMapper, FontBuilder fontBuilder) throws OcrException {
        return getAccessor().getFont(resolution, fontMapper, fontBuilder);
    }

    public String getFontName(FontMapper fontMapper) {
        return getAccessor().getFontName(fontMapper);
    }

    public FontFamily getFontFamily(FontMapper fontMapper) {
        return getAccessor().getFontFamily(fontMapper);
    }

    public EnumSet<FontStyle> getFontStyle(FontMapper fontMapper) {
        return getAccessor().getFontStyle(fontMapper);
    }

    public float getFontSize(Dpi resolution) {
        return getAccessor().getFontSize(resolution);
    }

    public Color getColor() {
        return getAccessor().getColor();
    }

    public void setColor(Color value) {
        getAccessor().setColor(value);
    }
}
