/*
 * Describes a font as a FontFamily, a positive size, a set of FontStyle flags and a font file
 * path, all validated in the constructor and stored through private setters. Equality compares
 * family, size and style but ignores the path.
 */
package com.ixleza.ocr.fonts;

import com.ixleza.internals.reflection.ObjectCasts;

import java.util.EnumSet;

public class Font
{
    private FontFamily family;
    private float size;
    private EnumSet<FontStyle> style;
    private String fontPath;

    /**
     * Checks run in the order family, size, style, path, so when several arguments are bad the
     * first in that order decides the exception; a size of exactly 0 is rejected.
     */
    public Font(final FontFamily family, final float size, final EnumSet<FontStyle> style, final String fontPath) {
        if (family == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (size <= 0.0f) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (style == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (fontPath == null) {
            throw new IllegalArgumentException(fontPath);
        }
        this.setFontFamily(family);
        this.setSize(size);
        this.setStyle(style);
        this.setFontPath(fontPath);
    }

    public final FontFamily getFontFamily() {
        return this.family;
    }

    private final void setFontFamily(final FontFamily value) {
        this.family = value;
    }

    public final float getSize() {
        return this.size;
    }

    private final void setSize(final float value) {
        this.size = value;
    }

    /**
     * Returns the internal set itself, so changes made through it alter this font and its
     * equality.
     */
    public final EnumSet<FontStyle> getStyle() {
        return this.style;
    }

    /**
     * EnumSet.copyOf keeps a private copy, so later changes to the caller's set do not reach this
     * font; an empty set is accepted.
     */
    private final void setStyle(final EnumSet<FontStyle> value) {
        this.style = EnumSet.copyOf(value);
    }

    public final String getFontPath() {
        return this.fontPath;
    }

    private final void setFontPath(final String value) {
        this.fontPath = value;
    }

    @Override
    public boolean equals(final Object obj) {
        final Font typedObj = ObjectCasts.as(obj, Font.class);
        // When the cast helper yields null, the result is false.
        if (typedObj == null) {
            return false;
        }
        // Sizes must match exactly under ==. Two fonts that differ only in fontPath are equal.
        return typedObj.getFontFamily().equals(this.getFontFamily()) && typedObj.getSize() == this.getSize() && typedObj.getStyle().equals(this.getStyle());
    }

    private static final String[] strings;

    static {
        // Built once at load: index 2 is the null-family message, 1 the non-positive-size message,
        // 0 the null-style message.
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    // XORs each character with a five-step repeating key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
