/*
 * Builds lookup tables from the ordinal of a text render mode or text alignment constant to a
 * fixed index from 1 to 4. Every constant not listed keeps 0.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;

class ShapeEnumMaps
{
    /**
     * Sized to the whole enum so any constant's ordinal is a valid index; unlisted constants stay
     * at the default 0.
     */
    static final int []renderModeIndex = new int[PdfTextRenderMode.values().length];
    static
    {
        // Each constant is set in its own try block, so a NoSuchFieldError for one constant at run
        // time skips only that entry and leaves the others filled.
        try 
        {
            renderModeIndex[PdfTextRenderMode.CLIP.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            renderModeIndex[PdfTextRenderMode.FILL_STROKE_TEXT_AND_CLIP.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            renderModeIndex[PdfTextRenderMode.FILL_TEXT_AND_CLIP.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            renderModeIndex[PdfTextRenderMode.STROKE_TEXT_AND_CLIP.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {}
    }

    static final int []alignmentIndex = new int[PdfTextAlignment.values().length];
    static
    {
        try 
        {
            alignmentIndex[PdfTextAlignment.LEFT.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            alignmentIndex[PdfTextAlignment.RIGHT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            alignmentIndex[PdfTextAlignment.CENTER.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {}
        try 
        {
            alignmentIndex[PdfTextAlignment.FILL.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {}
    }

}
