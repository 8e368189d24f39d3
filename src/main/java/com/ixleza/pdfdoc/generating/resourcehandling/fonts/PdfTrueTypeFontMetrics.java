/*
 * Measures characters of a simple TrueType font from its widths table, which covers the inclusive
 * code range from firstChar to lastChar. The constructor caches that range, requires a font
 * descriptor for the inherited measures, and records the font in a new FontHolder.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.StreamFont;
import com.ixleza.pdfdoc.midlevel.FontDescriptor;
import com.ixleza.products.AtalaInternal;

/**
 * Metrics for a truetype font
 */
@AtalaInternal
public class PdfTrueTypeFontMetrics extends PdfFontMetrics {

    private static final String nullDescriptorMessage =
            "".intern();

    private int firstChar;
    private int lastChar;
    private StreamFont ttFont;
    private FontHolder fontHolder;

    public PdfTrueTypeFontMetrics(StreamFont ttFont) {
        this.ttFont = ttFont;
        this.firstChar = ttFont.getFirstChar();
        this.lastChar = ttFont.getLastChar();

        FontDescriptor fontDescriptor = ttFont.getFontDescriptor();
        if (fontDescriptor == null)
            throw new PdfException(nullDescriptorMessage);

        setMeasures(fontDescriptor);
        this.setFontHolder(new FontHolder());
        this.getFontHolder().setTTFont(ttFont);


    }

  @Override
  protected PdfPoint getCharMetrics(char c, PdfTransform transform) {
      PdfPoint point = PdfPoint.empty();
      c = StreamFont.encode(String.valueOf(c)).charAt(0);
      // characters outside the font's range keep an empty advance
      if (!((c < this.firstChar) || (c > this.lastChar))) {
          // Widths are indexed from firstChar: with firstChar 32, the code 65 reads entry 33. Each
          // entry is cast to Double, so an entry of another type throws ClassCastException.
          double fontWidth = (Double)this.ttFont.getWidths().get(c - this.firstChar);
          point = new PdfPoint(fontWidth, 0.0);
      }

      // The empty point also goes through the transform, so callers always get a transformed
      // result.
      return transform.transform(point);
  }

    @AtalaInternal
    public final FontHolder getFontHolder()
    {
        return this.fontHolder;
    }

    private void setFontHolder(FontHolder value)
    {
        this.fontHolder = value;
    }

}
