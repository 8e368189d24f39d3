/*
 * Draws one line of text in a single font, size and style, at a location shifted for alignment.
 * render measures the text width with the font metrics and sets startPoint to the stored location
 * plus getTextStartOffset for that width. It clears the location while the base class renders and
 * then restores it. drawShape writes the text at startPoint inside one begin/end block on the
 * page's text surface.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * Represents an unformatted line of text.
 */
public class PdfTextLine extends PdfBaseTextShape implements PdfTextContainer {

	private static final long serialVersionUID = 1L;

	private String text;

	// This is filled during the middle of the render call.
	private PdfPoint startPoint;

	public PdfTextLine(final String fontName, final double fontSize,
			final String text, final PdfPoint location,
			final PdfColor outlineColor, final PdfColor fillColor,
			final double borderWidth) {
		super(fontName, fontSize, fillColor, 0.0, outlineColor);
		// The border width is stored on the inherited style rather than passed to the super
		// constructor.
		getStyle().setWidth(borderWidth);

		setText(text);
		setLocation(location);
	}

	public PdfTextLine(final String fontName, final double fontSize,
			final String text, final PdfPoint location) {
		// Defaults to no outline color, a black fill at gray 0.0 and a border width of 1.0.
		this(fontName, fontSize, text, location, null,
				PdfColorFactory.fromGray(0.0), 1.0);

	}

	public PdfTextLine(final PdfTextLine original) {
		super(original);

		// startPoint is not copied; it is set afresh on the next render.
		this.text = original.text;
	}

	public PdfTextLine() {
		// Uses strings[1] as the font name, with size 0.0, empty text and the empty point.
		this(strings[1], 0.0, "", PdfPoint.empty());
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public void setText(final String text) {
		this.text = text;
	}

	@Override
	public void render(final PdfPageRenderer pageRenderer) {
		// Takes the x extent of the measured text at the current font size; it feeds only the
		// alignment offset below.
		final double textWidth = getFontResource(pageRenderer, getFontName())
				.getMetrics().measureText(getFontSize(), getText()).getX();

		final PdfPoint location = getLocation();
		this.startPoint = location;
		// startPoint alone carries the position into drawShape, and the saved location is put back
		// after super.render, so repeated renders start from the same point. If getTextStartOffset
		// returns -20 for a 40-wide text, a location of (100, 50) gives a startPoint of (80, 50).
		setLocation(PdfPoint.empty());

		this.startPoint = this.startPoint.plus(new PdfPoint(
				getTextStartOffset(textWidth, 0.0), 0.0));
		super.render(pageRenderer);

		setLocation(location);
	}

	@Override
	protected void drawShape(final PdfPageRenderer renderer) {
		// FILL is rejected with a PdfException carrying strings[0] before anything is written, so
		// no begin is left without its end.
		if (getAlignment() == PdfTextAlignment.FILL) {
			throw new PdfException(strings[0]);
		}

		renderer.getTextSurface().begin();
		// The third argument says whether the text surface judges this line's text to need
		// Unicode, decided from its content.
		renderer.getTextSurface().setFont(
				getFontName(),
				getFontSize(),
				renderer.getTextSurface().textIsUnicode(getText()));
		// startPoint is set only in render, so calling drawShape on an object that was never
		// rendered passes null here.
		renderer.getTextSurface().setTextPoint(this.startPoint);

		renderer.getTextSurface().writeText(getText());

		renderer.getTextSurface().end();
	}

/**
 * Holds the exception message at index 0 and the default font name at index 1. Each is built once
 * at class load by XOR-ing its characters with keys that cycle by index modulo 5.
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
key = 82;
break;
case 1: 
key = 108;
break;
case 2: 
key = 61;
break;
case 3: 
key = 26;
break;
default: 
key = 119;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[0] = new String(chars).intern();
chars = "\032\011Ql\022&\005^{".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 82;
break;
case 1: 
key = 108;
break;
case 2: 
key = 61;
break;
case 3: 
key = 26;
break;
default: 
key = 119;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[1] = new String(chars).intern();
strings = decoded;
}
}
