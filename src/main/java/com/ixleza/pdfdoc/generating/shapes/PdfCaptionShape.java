/*
 * Draws a caption into its bounds: a narrow band in gray 0.0 across the vertical middle, inset
 * from both sides, with white text centered over it. drawShape renders a PdfRectangle first and a
 * PdfTextLine second, so the text paints over the band. The font size comes from fitFontSize,
 * which uses the font metrics found in the renderer's global resources. The text and the font name
 * come from the strings array, which is built once at class load.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.products.AtalaInternal;

/**
 * A shape which captions the boundary box and places a
 * large text element in a centered position.
 *
 */
@AtalaInternal
public class PdfCaptionShape extends PdfBaseShape {
	private static final long serialVersionUID = 1L;

    PdfBounds bounds;
    /**
     * Fraction of the width cut from each side of the band; 0.12 of a 200-wide box leaves a band
     * running from 24 to 176.
     */
    double insetRatio = .12;
    /**
     * Fraction of the height left below and above the band; 0.47 of a 100-high box puts the band
     * between 47 and 53.
     */
    double baselineRatio = .47;

	public PdfCaptionShape(final PdfBounds bounds) {
		this.bounds = bounds;
    }

	public PdfCaptionShape() {
		this(PdfBounds.empty());
	}

	public PdfCaptionShape(PdfCaptionShape original) {
		super(original);
		
		this.bounds = new PdfBounds(original.bounds);
    }

	@Override
	protected void drawShape(final PdfPageRenderer renderer) {
        // strings[1] names the font used both for the metrics lookup and for the text line. The
        // rectangle drawn next spans from left + 0.12w to right - 0.12w and from bottom + 0.47h to
        // top - 0.47h, so bounds (0, 0, 200, 100) give x 24..176 and y 47..53.
        String fontName = strings[1];
		// draw a rectangle
        new PdfRectangle(new PdfBounds(bounds.getLeft() + (bounds.getWidth() * insetRatio),
        		bounds.getBottom() + (bounds.getHeight() * baselineRatio), 
        		bounds.getWidth() - (bounds.getWidth() * 2.0 * insetRatio),
        		bounds.getHeight() - (bounds.getHeight() * 2.0 * baselineRatio)),
        		PdfColorFactory.fromGray(0.0)).render(renderer);

        PdfFontResource font = renderer.getGlobalResources().getFonts().get(fontName);
        // The target line height is a little under the band height: 100 - 2.05 * 100 * 0.47 = 3.65
        // for a 100-high box, against a band 6 high, so the glyphs fit inside the band.
        double pointSize = fitFontSize(font, bounds.getHeight() - (2.05 * bounds.getHeight() * baselineRatio));

        // The anchor sits at the horizontal center of the bounds, with the baseline raised from
        // the band bottom by the descent in points. With descent -200 and size 3.65, the baseline
        // is 47 + 0.73 = 47.73, so descenders land on the band's bottom edge.
        PdfTextLine textLine = new PdfTextLine(fontName, 
        		pointSize, 
                strings[0], 
                new PdfPoint(
                                bounds.getLeft() + bounds.getWidth() / 2.0,
                                bounds.getBottom() + (bounds.getHeight() * baselineRatio)
                                                + (font.getMetrics().getDescent() * -1.0 * pointSize / 1000.0)));
        // White fill stands out against the gray 0.0 band, and CENTER alignment pairs with the
        // centered anchor x.
        textLine.setFillColor(PdfColorFactory.fromGray(1.0));
        textLine.setAlignment(PdfTextAlignment.CENTER);
        
        textLine.render(renderer);
	}

	/**
	 * Returns the point size at which the line height (ascent plus leading minus descent, divided
	 * by 1000) equals targetHeight. Ascent 800, leading 0 and descent -200 give 1.0 per point, so
	 * a target of 3.65 yields 3.65. A zero total gives an infinite or NaN size, as double division
	 * does.
	 */
	private double fitFontSize(final PdfFontResource font, final double targetHeight) {
    	double fontHeight = (font.getMetrics().getAscent() + font.getMetrics().getLeading() - font
                .getMetrics().getDescent()) / 1000.0;
        return targetHeight / fontHeight;
	}

/**
 * Holds the caption text at index 0 and the font name at index 1. Each is built once at class load
 * by XOR-ing its characters with a key chosen by index modulo 5.
 */
private static final String[] strings;
static {
String[] decoded = new String[2];
char[] chars = "".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 25;
break;
case 1: 
key = 119;
break;
case 2: 
key = 22;
break;
case 3: 
key = 69;
break;
default: 
key = 109;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[0] = new String(chars).intern();
chars = "Q\022z3\010m\036u$".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 25;
break;
case 1: 
key = 119;
break;
case 2: 
key = 22;
break;
case 3: 
key = 69;
break;
default: 
key = 109;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[1] = new String(chars).intern();
strings = decoded;
}
}
