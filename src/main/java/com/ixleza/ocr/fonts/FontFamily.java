/*
 * Names a font family either by a free-form string or by a GenericFontFamilies constant, and
 * records which one through the generic flag. Two families are equal only when both name and flag
 * match.
 */
package com.ixleza.ocr.fonts;

import com.ixleza.internals.reflection.ObjectCasts;

public class FontFamily
{
    private boolean generic;
    private String name;

    public FontFamily(final String familyName) {
        this.generic = false;
        if (familyName == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.setName(familyName);
    }

    public FontFamily(final GenericFontFamilies genericFamily) {
        this.generic = false;
        if (genericFamily == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        // A generic family's name is the constant's name(), so it can collide with a string-named
        // family.
        this.setName(genericFamily.name());
        // Set only after validation and naming have succeeded.
        this.generic = true;
    }

    /**
     * Has no effect.
     */
    public void dispose() {
    }

    public final String getName() {
        return this.name;
    }

    private final void setName(final String value) {
        this.name = value;
    }

    public final boolean isGeneric() {
        return this.generic;
    }

    @Override
    public boolean equals(final Object obj) {
        final FontFamily typedObj = ObjectCasts.as(obj, FontFamily.class);
        if (typedObj == null) {
            return false;
        }
        // Name alone is not enough: a string-named family spelled like a generic constant's name
        // is not equal to the generic one.
        return typedObj.getName().equals(this.getName()) && typedObj.isGeneric() == this.isGeneric();
    }

    @Override
    public int hashCode() {
        // Uses only the name, so it stays consistent with equals; the two families just described
        // share a hash code.
        return this.getName().hashCode();
    }

    private static final String[] strings;

    static {
        // Index 1 is the null-name message, index 0 the null-generic-constant message.
        strings = new String[] { decode(""), decode("") };
    }

    // XORs each character with a five-step repeating key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
