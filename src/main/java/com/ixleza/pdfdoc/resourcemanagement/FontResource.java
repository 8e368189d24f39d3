/*
 * Decides whether two font resource entries describe the same font, so a writer can reuse one
 * instead of writing a duplicate. matches first rejects entries from the same document whose
 * cross-reference ids or generations differ. It then requires identical runtime classes, then
 * checks base font, encoding, character range, descriptor and widths in that order, stopping at
 * the first mismatch. Each check dispatches on the first font's kind and casts the second font to
 * the same kind, which holds because the classes were already found equal.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.pdfdoc.internals.ObjectUtils;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.CidFontBase;
import com.ixleza.pdfdoc.midlevel.CompositeFontBase;
import com.ixleza.pdfdoc.midlevel.EmbeddedFont;
import com.ixleza.pdfdoc.midlevel.FontDescriptor;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfFont;
import com.ixleza.pdfdoc.midlevel.SimpleFontBase;
import com.ixleza.pdfdoc.midlevel.Type3Font;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class FontResource extends ResourceEntry<PdfFont> {
    public FontResource(PdfDocument2 doc, XrefEntry xref, PdfFont pf)
    {
        super(doc, xref, pf);
    }
    
    @Override
    public boolean matches(ResourceEntry<PdfFont> re) {
        // Throws ClassCastException if re is not a FontResource.
        FontResource fr = (FontResource) re;

        // if we're in the same doc and have xref entries, see if they match
        // if not, we can't assume the two fonts are the same
        if (_doc == fr._doc && _entry != null && fr._entry != null)
        {
            // Entries from different documents, or without a cross-reference entry, skip this test
            // and go straight to the structural comparison.
            if (_entry.getID() != fr._entry.getID() || 
                    _entry.getGeneration() != fr._entry.getGeneration())
                return false;
        }
        
        // Equal classes are required before the helpers below cast the second font to the first
        // font's kind.
        if (fr.getFont().getClass() != getFont().getClass()) return false;
        
        return (baseFontsMatch(fr.getFont(), getFont()) &&
                encodingsMatch(fr.getFont(), getFont()) &&
                charRangesMatch(fr.getFont(), getFont()) &&
                descriptorsMatch(fr.getFont(), getFont()) &&
                widthsMatch(fr.getFont(), getFont()));
    }

    /**
     * The first instanceof test that passes picks the overload; a font of none of these kinds
     * never matches.
     */
    private boolean baseFontsMatch(PdfFont f1, PdfFont f2) {
        if (f1 instanceof EmbeddedFont) return baseFontsMatch((EmbeddedFont)f1, (EmbeddedFont)f2);
        if (f1 instanceof SimpleFontBase) return baseFontsMatch((SimpleFontBase)f1, (SimpleFontBase)f2);
        if (f1 instanceof CompositeFontBase) return baseFontsMatch((CompositeFontBase)f1, (CompositeFontBase)f2);
        if (f1 instanceof Type3Font) return baseFontsMatch((Type3Font)f1, (Type3Font)f2);
        return false;
    }
    
    private boolean baseFontsMatch(EmbeddedFont f1, EmbeddedFont f2) {
        // Compares with == rather than equals, unlike the simple and composite overloads.
        return (f1.getBaseFont() == f2.getBaseFont());
    }
    
    private boolean baseFontsMatch(SimpleFontBase f1, SimpleFontBase f2) {
        return (f1.getBaseFont().equals(f2.getBaseFont()));
    }

    private boolean baseFontsMatch(CompositeFontBase f1, CompositeFontBase f2) {
        return (f1.getBaseFont().equals(f2.getBaseFont()));
    }

    /**
     * Type3 fonts are not compared on base font; the remaining checks decide.
     */
    private boolean baseFontsMatch(Type3Font f1, Type3Font f2) {
        return true;
    }
    
    /**
     * Only simple and Type3 fonts compare FirstChar and LastChar; embedded and composite fonts
     * pass this check unconditionally.
     */
    private boolean charRangesMatch(PdfFont f1, PdfFont f2) {
        if (f1 instanceof EmbeddedFont) return charRangesMatch((EmbeddedFont)f1, (EmbeddedFont)f2);
        if (f1 instanceof SimpleFontBase) return charRangesMatch((SimpleFontBase)f1, (SimpleFontBase)f2);
        if (f1 instanceof CompositeFontBase) return charRangesMatch((CompositeFontBase)f1, (CompositeFontBase)f2);
        if (f1 instanceof Type3Font) return charRangesMatch((Type3Font)f1, (Type3Font)f2);
        return false;        
    }

    private boolean charRangesMatch(EmbeddedFont f1, EmbeddedFont f2) {
        return true;
    }

    private boolean charRangesMatch(SimpleFontBase f1, SimpleFontBase f2) {
        return (f1.getFirstChar() == f2.getFirstChar() && f1.getLastChar() == f2.getLastChar());
    }

    private boolean charRangesMatch(CompositeFontBase f1, CompositeFontBase f2) {
        return true;
    }

    private boolean charRangesMatch(Type3Font f1, Type3Font f2) {
        return (f1.getFirstChar() == f2.getFirstChar() && f1.getLastChar() == f2.getLastChar());
    }

    /**
     * Descriptors are compared only for simple and Type3 fonts; embedded and composite fonts pass.
     */
    private boolean descriptorsMatch(PdfFont f1, PdfFont f2) {
        if (f1 instanceof EmbeddedFont) return descriptorsMatch((EmbeddedFont)f1, (EmbeddedFont)f2);
        if (f1 instanceof SimpleFontBase) return descriptorsMatch((SimpleFontBase)f1, (SimpleFontBase)f2);
        if (f1 instanceof CompositeFontBase) return descriptorsMatch((CompositeFontBase)f1, (CompositeFontBase)f2);
        if (f1 instanceof Type3Font) return descriptorsMatch((Type3Font)f1, (Type3Font)f2);
        return false;
    }

    private boolean descriptorsMatch(EmbeddedFont f1, EmbeddedFont f2) {
        return true;
    }

    private boolean descriptorsMatch(SimpleFontBase f1, SimpleFontBase f2) {
        return fontDescriptorsMatch(f1.getFontDescriptor(), f2.getFontDescriptor());
    }

    private boolean descriptorsMatch(CompositeFontBase f1, CompositeFontBase f2) {
        return true;
    }

    private boolean descriptorsMatch(Type3Font f1, Type3Font f2) {
        return fontDescriptorsMatch(f1.getFontDescriptor(), f2.getFontDescriptor());
    }
    
    /**
     * Two absent descriptors match and a single absent one does not; otherwise every metric must
     * be equal. CharSet, FontFamily and FontName use a null-tolerant equals, while Flags and
     * FontBBox call equals on fd1's values directly. FontFile and FontFile3 must both be null or
     * be equal. FontFile2 is compared through its stream comparison instead of equals.
     */
    private boolean fontDescriptorsMatch(FontDescriptor fd1, FontDescriptor fd2) {
        if (fd1 == null && fd2 == null) return true;
        if (fd1 == null || fd2 == null) return false;
        return (fd1.getAscent() == fd2.getAscent() &&
                fd1.getAvgWidth() == fd2.getAvgWidth() &&
                fd1.getCapHeight() == fd2.getCapHeight() &&
                ObjectUtils.equals(fd1.getCharSet(), fd2.getCharSet()) &&
                fd1.getDescent() == fd2.getDescent() &&
                fd1.getFlags().equals(fd2.getFlags()) &&
                fd1.getFontBBox().equals(fd2.getFontBBox()) &&
                ObjectUtils.equals(fd1.getFontFamily(), fd2.getFontFamily()) &&
                ((fd1.getFontFile() != null) ? fd1.getFontFile().equals(fd2.getFontFile()) : (fd2.getFontFile() == null)) &&
                ((fd1.getFontFile2() != null) ? fd1.getFontFile2().fontStreamsMatch(fd2.getFontFile2()) : (fd2.getFontFile2() == null)) &&
                ((fd1.getFontFile3() != null) ? fd1.getFontFile3().equals(fd2.getFontFile3()) : (fd2.getFontFile3() == null)) &&
                ObjectUtils.equals(fd1.getFontName(), fd2.getFontName()) &&
                fd1.getFontStretch() == fd2.getFontStretch() &&
                fd1.getFontWeight() == fd2.getFontWeight() &&
                fd1.getItalicAngle() == fd2.getItalicAngle() &&
                fd1.getLeading() == fd2.getLeading() &&
                fd1.getMaxWidth() == fd2.getMaxWidth() &&
                fd1.getMissingWidth() == fd2.getMissingWidth() &&
                fd1.getStemH() == fd2.getStemH() &&
                fd1.getStemV() == fd2.getStemV() &&
                fd1.getXHeight() == fd2.getXHeight());
    }
    
    /**
     * Composite fonts compare the widths of their first descendant; embedded fonts always pass.
     */
    private boolean widthsMatch(PdfFont f1, PdfFont f2) {
        if (f1 instanceof EmbeddedFont) return widthsMatch((EmbeddedFont)f1, (EmbeddedFont)f2);
        if (f1 instanceof SimpleFontBase) return widthsMatch((SimpleFontBase)f1, (SimpleFontBase)f2);
        if (f1 instanceof CompositeFontBase) return descendantWidthsMatch((CompositeFontBase)f1, (CompositeFontBase)f2);
        if (f1 instanceof Type3Font) return widthsMatch((Type3Font)f1, (Type3Font)f2);
        return false;        
    }
    
    private boolean widthsMatch(EmbeddedFont f1, EmbeddedFont f2) {
        return true;
    }

    private boolean widthsMatch(SimpleFontBase f1, SimpleFontBase f2) {
        return PdfObjectList.matches(f1.getWidths(), f2.getWidths());
    }

    private boolean descendantWidthsMatch(CompositeFontBase f1, CompositeFontBase f2) {
        // Only the first descendant font of each composite font is consulted.
        Object descendant1 = f1.getDescendantFonts().get(0);
        Object descendant2 = f2.getDescendantFonts().get(0);
        
        CidFontBase cfb1 = (descendant1 instanceof CidFontBase) ? (CidFontBase)descendant1 : null;
        CidFontBase cfb2 = (descendant2 instanceof CidFontBase) ? (CidFontBase)descendant2 : null;
        // If exactly one descendant is a CidFontBase, the widths cannot match.
        if ((cfb1 == null && cfb2 != null) || (cfb1 != null && cfb2 == null)) return false;
        if (cfb1 == null && cfb2 == null) return f1.getClass() == f1.getClass();
        
        // Both the W and W2 width arrays must match.
        return PdfObjectList.matches(cfb1.getW(), cfb2.getW()) &&
            PdfObjectList.matches(cfb1.getW2(), cfb2.getW2());
    }

    private boolean widthsMatch(Type3Font f1, Type3Font f2) {
        return PdfObjectList.matches(f1.getWidths(), f2.getWidths());
    }

    /**
     * Two null encodings match, and a null first encoding never matches a non-null one; otherwise
     * f1's encoding equals decides.
     */
    private boolean encodingsMatch(PdfFont f1, PdfFont f2) {
        if (f1.getEncoding() == null && f2.getEncoding() == null) return true;
        if (f1.getEncoding() == null) return false;
        return f1.getEncoding().equals(f2.getEncoding());
    }
    
    public final PdfFont getFont() {
        return _resource;
    }
}
