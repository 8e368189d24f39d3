/*
 * Holds the drawing attributes that content generation reads and changes: stroke and fill colours,
 * the current transform, font names and size, line style, text render mode and the text spacing
 * values. The no-argument constructor sets starting values. The copy constructor builds an
 * independent snapshot that can be changed and later dropped without touching its source. The font
 * names and size are left at null and 0 until a caller sets them. The accessors only read and
 * write the fields and keep no other rules.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class GraphicsState
{
    private ColorSpaceColor strokeColor;
    private ColorSpaceColor fillColor;
    private PdfTransform ctm;
    private String localFontName;
    private String globalFontName;
    private PdfLineStyle lineStyle;
    private PdfTextRenderMode textRenderMode;
    private double textLeading;
    private double wordSpace;
    private double horizontalScaling;
    private double fontSize;

    /**
     * Starting state: an identity transform, black (gray 0.0) fill and stroke, a line style built
     * from 1.0, text filled and not stroked, a horizontal scaling of 100, and zero word space and
     * leading.
     */
    public GraphicsState()
    {
        setCTM(PdfTransform.identity());
        // PdfColorFactory.fromGray returns a wider type, so the result is cast to ColorSpaceColor;
        // this only works if the factory gives a ColorSpaceColor for a gray value.
        setFillColor((ColorSpaceColor) PdfColorFactory.fromGray(0.0));
        setLineStyle(new PdfLineStyle(1.0));
        setStrokeColor((ColorSpaceColor) PdfColorFactory.fromGray(0.0));
        setTextRenderMode(PdfTextRenderMode.FILL_TEXT);
        // The float literal widens to double, so the stored value is exactly 100.0.
        setHorizontalScaling(100.0f);
        setWordSpace(0);
        setTextLeading(0); 
    }

    /**
     * Copies every field from the given state, including the font names and size that the default
     * constructor leaves unset.
     */
    public GraphicsState(GraphicsState state)
    {
        // The transform gets a new object so that changing it in the copy leaves the source's
        // transform unchanged.
        setCTM(new PdfTransform(state.getCTM()));
        // The colours, render mode and font name strings are shared by reference, so the copy is
        // only independent for values that are replaced rather than changed in place.
        setFillColor(state.getFillColor());
        // The line style gets a new object for the same reason as the transform.
        setLineStyle(new PdfLineStyle(state.getLineStyle()));
        setStrokeColor(state.getStrokeColor());
        setTextRenderMode(state.getTextRenderMode());
        setHorizontalScaling(state.getHorizontalScaling());
        setWordSpace(state.getWordSpace());
        setTextLeading(state.getTextLeading());
        setLocalFontName(state.getLocalFontName());
        setGlobalFontName(state.getGlobalFontName());
        setFontSize(state.getFontSize());
    }

    public final ColorSpaceColor getStrokeColor()
    {
        return strokeColor;
    }
    
    public final void setStrokeColor(ColorSpaceColor strokeColor)
    {
        this.strokeColor = strokeColor;
    }
    
    public final ColorSpaceColor getFillColor()
    {
        return fillColor;
    }
    
    public final void setFillColor(ColorSpaceColor fillColor)
    {
        this.fillColor = fillColor;
    }
    
    public final PdfTransform getCTM()
    {
        return ctm;
    }
    
    public final void setCTM(PdfTransform ctm)
    {
        this.ctm = ctm;
    }
    
    public final String getLocalFontName()
    {
        return localFontName;
    }
    
    public final void setLocalFontName(String localFontName)
    {
        this.localFontName = localFontName;
    }
    
    public final String getGlobalFontName()
    {
        return globalFontName;
    }
    
    public final void setGlobalFontName(String globalFontName)
    {
        this.globalFontName = globalFontName;
    }
    
    public final PdfLineStyle getLineStyle()
    {
        return lineStyle;
    }
    
    public final void setLineStyle(PdfLineStyle lineStyle)
    {
        this.lineStyle = lineStyle;
    }
    
    public final PdfTextRenderMode getTextRenderMode()
    {
        return textRenderMode;
    }
    
    public final void setTextRenderMode(PdfTextRenderMode textRenderMode)
    {
        this.textRenderMode = textRenderMode;
    }
    
    public final double getTextLeading()
    {
        return textLeading;
    }
    
    public final void setTextLeading(double textLeading)
    {
        this.textLeading = textLeading;
    }
    
    public final double getWordSpace()
    {
        return wordSpace;
    }
    
    public final void setWordSpace(double wordSpace)
    {
        this.wordSpace = wordSpace;
    }
    
    public final double getHorizontalScaling()
    {
        return horizontalScaling;
    }
    
    public final void setHorizontalScaling(double horizontalScaling)
    {
        this.horizontalScaling = horizontalScaling;
    }

    public final double getFontSize()
    {
        return fontSize;
    }
    
    public final void setFontSize(double fontSize)
    {
        this.fontSize = fontSize;
    }
}
