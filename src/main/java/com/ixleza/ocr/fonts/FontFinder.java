/*
 * Turns a non-generic FontFamily and a FontStyle set into an ordered list of candidate full font
 * names. It then returns the file path of the first candidate that the default FontAggregator
 * matches. toFontNames builds the candidates from the family name plus bold and italic suffixes
 * and ends with the bare family name. findFont tries them in that order through getFontFilename.
 * The default aggregator and default finder are shared static state, set at class load and
 * replaceable through the static setters.
 */
package com.ixleza.ocr.fonts;

import com.ixleza.fonts.FontAggregator;
import com.ixleza.fonts.FontInfo;
import com.ixleza.fonts.FontMatcher;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FileSystemFontAggregator;
import com.ixleza.shared.IterableHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class FontFinder
{
    /**
     * Two bold suffixes, tried in this order.
     */
    protected final String[] _boldNames;
    /**
     * Two italic suffixes, tried in this order.
     */
    protected final String[] _italicNames;
    /**
     * Shared by every findFont call on any instance; setDefaultFontAggregator changes it for all
     * of them.
     */
    static FontAggregator defaultFontAggregator;
    static FontFinder defaultFontFinder;
    
    /**
     * Protected, so instances come from the static initializer or from subclasses.
     */
    protected FontFinder() {
        this._boldNames = new String[] { strings[2], strings[0] };
        this._italicNames = new String[] { strings[3], strings[1] };
    }
    
    /**
     * Styled names come first in the candidate list, so they win over the plain family name.
     * Returns null when no candidate matches. Generic families are rejected because candidates
     * need a concrete name.
     */
    public String findFont(final FontFamily family, final EnumSet<FontStyle> style) {
        if (family == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        if (style == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        if (family.isGeneric()) {
            throw new IllegalArgumentException(strings[5]);
        }
        for (final String fontName : this.toFontNames(family, style)) {
            final String fontFilename = getFontFilename(getDefaultFontAggregator(), fontName);
            if (fontFilename != null) {
                return fontFilename;
            }
        }
        return null;
    }
    
    /**
     * Builds candidates in priority order, with the bare family name always last. Bold alone or
     * italic alone gives two styled names. Bold with italic gives four, one for each bold suffix
     * with each italic suffix, grouped by bold suffix. For family X, style {BOLD} and bold
     * suffixes b1, b2, the result is "X b1", "X b2", "X". Only BOLD and ITALIC are examined, so an
     * empty style yields just the family name.
     */
    public List<String> toFontNames(final FontFamily family, final EnumSet<FontStyle> style) {
        if (family == null) {
            throw new IllegalArgumentException(strings[7]);
        }
        if (style == null) {
            throw new IllegalArgumentException(strings[9]);
        }
        if (family.isGeneric()) {
            throw new IllegalArgumentException(strings[8]);
        }
        final List<String> result = new ArrayList<String>();
        if (style.contains(FontStyle.BOLD) || style.contains(FontStyle.ITALIC)) {
            if (!style.contains(FontStyle.BOLD)) {
                for (final String f : this._italicNames) {
                    final StringBuilder build = new StringBuilder();
                    build.append(family.getName());
                    build.append(" ");
                    build.append(f);
                    result.add(build.toString());
                }
            }
            else {
                for (final String f2 : this._boldNames) {
                    final StringBuilder builder = new StringBuilder();
                    builder.append(family.getName());
                    builder.append(" ");
                    builder.append(f2);
                    if (style.contains(FontStyle.ITALIC)) {
                        for (final String f3 : this._italicNames) {
                            result.add(builder.toString() + " " + f3);
                        }
                    }
                    else {
                        result.add(builder.toString());
                    }
                }
            }
        }
        result.add(family.getName());
        return result;
    }
    
    public static String getFontFilename(final FontAggregator aggregator, final String fullname) {
        // Takes the first FontInfo the aggregator yields for the full-name predicate; returns null
        // when there is none.
        final FontInfo info = IterableHelper.firstOrNull(FontMatcher.match(aggregator, FontMatcher.matchFullNamePredicate(fullname)));
        return (info != null) ? info.getPath() : null;
    }
    
    public static FontAggregator getDefaultFontAggregator() {
        return FontFinder.defaultFontAggregator;
    }
    
    public static void setDefaultFontAggregator(final FontAggregator value) {
        FontFinder.defaultFontAggregator = value;
    }
    
    public static FontFinder getDefaultFontFinder() {
        return FontFinder.defaultFontFinder;
    }
    
    public static void setDefaultFontFinder(final FontFinder value) {
        FontFinder.defaultFontFinder = value;
    }
    
    private static final String[] strings;
    
    static {
        // Indices 0 to 3 fill the suffix arrays; 4 to 9 are argument error messages.
        strings = new String[] {
            decode(""), decode("\u0014gRoT.`"), decode("\u0019jRb"), decode("\u0012q_jL8"), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        try {
            // If building the OS-dependent aggregator throws a RuntimeException, an aggregator
            // built from an empty path array is used instead, so class loading still succeeds. The
            // default finder is created in both cases.
            FontFinder.defaultFontAggregator = FileSystemFontAggregator.makeOSDependentAggregator();
            FontFinder.defaultFontFinder = new FontFinder();
        }
        catch (RuntimeException e) {
            FontFinder.defaultFontAggregator = new FileSystemFontAggregator(new String[0]);
            FontFinder.defaultFontFinder = new FontFinder();
        }
    }

    // XORs each character with a five-step repeating key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
