/*
 * Holds four separately settable lists of PDF objects (images, fonts, color spaces, templates) as
 * a dictionary subtype whose type tag and version are fixed constants.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;

public class MLIxlezaResourceMap extends PdfDictionary2 
{
    /**
     * Each list starts null and changes only through its setter; each getter returns the stored
     * reference as it is.
     */
    private PdfObjectList images;
    private PdfObjectList fonts;
    private PdfObjectList colorSpace;
    private PdfObjectList templates;
    
    @ParamSpec(flags=4)
    public final PdfObjectList getImages() {
        return images;
    }
    
    public final void setImages(PdfObjectList value) {
        images = value;
    }

    @ParamSpec(flags=260)
    public final PdfObjectList getFonts() {
        return fonts;
    }
    
    public final void setFonts(PdfObjectList value) {
        fonts = value;
    }

    @ParamSpec(flags=4)
    public final PdfObjectList getColorSpace() {
        return colorSpace;
    }
    
    public final void setColorSpace(PdfObjectList value) {
        colorSpace = value;
    }

    @ParamSpec(flags=4)
    public final PdfObjectList getTemplates() {
        return templates;
    }
    
    public final void setTemplates(PdfObjectList value) {
        templates = value;
    }
    
    /**
     * Returns the same constant for every instance, whatever lists are set.
     */
    @ParamSpec(flags=8)
    public final DictionaryType getType() {
        return DictionaryType.IXLEZA_RESOURCE_MAP_JAVA;
    }
    
    /**
     * Fixed at 1.0; no field affects it.
     */
    @ParamSpec
    public final double getVersion() {
        return 1.0;
    }
    
}
