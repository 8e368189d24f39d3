/*
 * Resolves a named font from the font dictionary of a resource resolver and installs matching
 * metrics on the inherited resource state. The constructor tries a Type0 entry first and may
 * attach a TrueType StreamFont to the FontHolder of its metrics. Failing that, it tries a TrueType
 * entry alone. Otherwise it throws a PdfException that names either the unsupported font class or
 * the missing name. Each private helper either sets metrics or throws, so a constructed instance
 * always has metrics set.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfFont;
import com.ixleza.pdfdoc.midlevel.ResourceResolver;
import com.ixleza.pdfdoc.midlevel.ResourceType;
import com.ixleza.pdfdoc.midlevel.StreamFont;
import com.ixleza.pdfdoc.midlevel.Type0Font;
import com.ixleza.products.AtalaInternal;

/**
 * A font Resource which contains a cid font
 */
@AtalaInternal
public class PdfCidFontResource extends PdfFontResource {
    /**
     * Failure texts by case: 0 means the entry is not a StreamFont, 1 means there is no font
     * dictionary, 2 means the name was not found, 3 means the font type is unsupported and 4 means
     * the entry is not a Type0Font. Cases 0, 3 and 4 get the class name appended, and case 2 gets
     * the name.
     */
    private static final String[] errorMessages = {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
    };

    /**
     * Construct a PdfCidFontResource from a PdfDocument2 and a FontDict and a ResourceName
     * @param document a PdfDocument2
     * @param resolver a ResourceResolver
     * @param name a ResourceName
     */
    public PdfCidFontResource(
            final PdfDocument2 document,
            final ResourceResolver resolver,
            final String name) {


        PdfDictionary2 fontResource = ObjectCasts.as(resolver.getResourceClass(ResourceType.FONT), PdfDictionary2.class);
        if (fontResource == null)
            throw new PdfException(errorMessages[1]);

        // Both keys come out equal to name, so the two lookups below read the same dictionary
        // entry.
        final String type0FontKey = "" + name;
        final String trueTypeFontKey = "" + name;

        PdfFont type0Font = ObjectCasts.as(fontResource.getExtraEntries().get(type0FontKey), PdfFont.class);
        PdfFont trueTypeFont = ObjectCasts.as(fontResource.getExtraEntries().get(trueTypeFontKey), PdfFont.class);

        if (type0Font != null) {
            applyType0Font(type0Font);
            if (trueTypeFont != null)
                attachTrueTypeFont(trueTypeFont);
            return;
        }

        if (trueTypeFont != null) {
            applyTrueTypeFont(trueTypeFont);
            return;
        }

        PdfFont anyFont = ObjectCasts.as(fontResource.getExtraEntries().get(name), PdfFont.class);
        if (anyFont != null) {
            rejectUnsupportedFont(anyFont);
            return;
        }

        throw new PdfException(errorMessages[2] + name);



    }

    private void applyType0Font(PdfFont type0Font) {
        Type0Font font = ObjectCasts.as(type0Font, Type0Font.class);
        if (font == null)
            throw new PdfException(errorMessages[4] + type0Font.getClass().getName());

        this.setMetrics(new PdfNonStreamCIDFontMetrics(font));
    }

    /**
     * Must run after applyType0Font because it reads the metrics set there. A non-StreamFont
     * entry, or metrics of another class, leaves the holder untouched.
     */
    private void attachTrueTypeFont(PdfFont font) {
        StreamFont ttFont = com.ixleza.internals.reflection.ObjectCasts.as(font, StreamFont.class);
        if (ttFont == null)
            return;

        PdfNonStreamCIDFontMetrics trueTypeMetrics = ObjectCasts.as(super.getMetrics(), PdfNonStreamCIDFontMetrics.class);
        if (trueTypeMetrics != null)
            trueTypeMetrics.getFontHolder().setTTFont(ttFont);

    }

    private void applyTrueTypeFont(PdfFont font) {
        StreamFont ttFont = com.ixleza.internals.reflection.ObjectCasts.as(font, StreamFont.class);
        if (ttFont == null)
            throw new PdfException(errorMessages[0] + font.getClass().getName());

        this.setMetrics(new PdfTrueTypeFontMetrics(ttFont));
    }

    /**
     * Always throws, so the return after its call in the constructor is never reached.
     */
    private void rejectUnsupportedFont(PdfFont font) {
        throw new PdfException(errorMessages[3] + font.getClass().getName());
    }
}
