/*
 * Stores one line of text as a page operation that is carried out later. The constructor records
 * the text, leading, font size and an optional x offset. When a PdfTextRunner replays its
 * operations, perform writes the line to the renderer's text surface. The font is taken from the
 * runner's current style.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfTextLine2 implements PdfPageOperation
{
	private static final long serialVersionUID = 1L;

	private String text;

	public final String getText() {
		return text;
	}

	private final void setText(String value) {
		this.text = value;
	}

	private double lineHeight;

	public final double getLineHeight() { return lineHeight; }
	public final void setLineHeight(double value) { lineHeight = value; }
	
	private double fontSize;

	public final double getFontSize() { return fontSize; }
	public final void setFontSize(double value) { fontSize = value; }

	private double xOffset;

	public final double getXOffset() { return xOffset; }
	public final void setXOffset(double value) { xOffset = value; }

	private double lineWidth;

	public final double getLineWidth() { return lineWidth; }
	public final void setLineWidth(double value) { lineWidth = value; }
	
	public PdfTextLine2(String textLine, double lineHeight, double fontSize)
	{
		// Delegates with an x offset of 0, so perform uses the plain advance-line write.
		this(textLine, lineHeight, fontSize, 0);
	}

	public PdfTextLine2(String textLine, double lineHeight, double fontSize, double xStart)
	{
		setText(textLine);
		setLineHeight(lineHeight);
		setFontSize(fontSize);
		setXOffset(xStart);
	}

	public PdfTextLine2()
	{
		// Creates a line with null text and zero leading, font size and offset.
		this(null, 0, 0, 0);
	}

	@Override
	public void perform(PdfPageRenderer renderer, PdfTextRunner textRunner)
	{
		// Font name and size come from the runner's current style, so a style set by an earlier
		// operation applies here. The last argument is true when the text is not PDFDocEncoding
		// text.
		renderer.getTextSurface().setFont(textRunner.getCurrentStyle().getFontName(),
			textRunner.getCurrentStyle().getFontSize(), !PdfSerializer.isPDFDocEncoding(this.getText()));
		// The line height becomes the text leading, the vertical distance used when advancing to
		// the next line.
		renderer.getTextSurface().setTextLeading(this.getLineHeight());
		// A zero offset takes the plain advance-line write. Any other value, including a negative
		// one, goes to the write that takes a new x start point.
		if (this.getXOffset() != 0.0) {
			renderer.getTextSurface().writeAdvanceLineWithNewXStartPoint(this.getXOffset(), this.getText());
		}
		else
		{
			renderer.getTextSurface().writeTextAdvanceLine(this.getText());
		}

	}
}
