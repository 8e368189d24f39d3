/*
 * Measures Type 0 text from its first descendant CIDFont, treating each character as a CID. A
 * CID's width is looked up in /W, with /DW as the default, and the caller's transform is applied
 * to the advance. Ascent and the related measures are set from the font descriptor only when one
 * exists.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.CidFontBase;
import com.ixleza.pdfdoc.midlevel.FontDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Type0Font;
import com.ixleza.products.AtalaInternal;

/**
 * Metrics for a Type 0 font, read from its descendant CIDFont (/DW, /W and the font descriptor); the characters are the CIDs.
 */
@AtalaInternal
public class PdfNonStreamCIDFontMetrics extends PdfFontMetrics {

    private final CidFontBase cidFont;
    private final FontHolder fontHolder = new FontHolder();

    public PdfNonStreamCIDFontMetrics(Type0Font font) {
        this.cidFont = (CidFontBase) font.getDescendantFonts().get(0);
        fontHolder.setType0Font(font);
        FontDescriptor fontDescriptor = cidFont.getFontDescriptor();
        if (fontDescriptor == null)
            return;
        setMeasures(fontDescriptor);
    }

    @Override
    protected PdfPoint getCharMetrics(char c, PdfTransform transform) {
        return transform.transform(new PdfPoint(widthOf(c), 0.0));
    }

    /** /W holds "first [w w ...]" and "first last w" runs; a CID in none of them has /DW. */
    private double widthOf(int cid) {
        PdfObjectList w = cidFont.getW();
        // Each run needs at least a first value and one more entry. A null /W gives /DW for every
        // CID.
        for (int i = 0; w != null && i + 1 < w.size(); ) {
            int first = ((Number) w.get(i)).intValue();
            Object next = w.get(i + 1);
            if (next instanceof PdfObjectList) {
                PdfObjectList widths = (PdfObjectList) next;
                // For example, with "10 [500 600]", CID 11 falls in 10..11 and gets 600.
                if (cid >= first && cid < first + widths.size())
                    return ((Number) widths.get(cid - first)).doubleValue();
                i += 2;
            } else {
                // A range run with no width after it ends the scan and falls back to /DW.
                if (i + 2 >= w.size())
                    break;
                if (cid >= first && cid <= ((Number) next).intValue())
                    return ((Number) w.get(i + 2)).doubleValue();
                i += 3;
            }
        }
        return cidFont.getDW();
    }

    @AtalaInternal
    public final FontHolder getFontHolder() {
        return fontHolder;
    }
}
