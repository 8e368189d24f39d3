/*
 * A page operation that applies a PdfTextStyle when performed. Colors go to the renderer's
 * graphics state, while scale, render mode and word space go to the text surface, and the style is
 * recorded on the runner. Font name and size are not set here; TextInstruction reads them from the
 * runner's current style when it writes text.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;

public class StyleChangeInstruction implements PdfPageOperation {

	private static final long serialVersionUID = 1L;

	private PdfTextStyle style;

	public final PdfTextStyle getStyle() {
		return this.style;
	}

	private final void setStyle(final PdfTextStyle style) {
		this.style = style;
	}

	public StyleChangeInstruction(final PdfTextStyle style) {
		setStyle(style);
	}

	@Override
	public void perform(final PdfPageRenderer renderer, final PdfTextRunner runner) {
		renderer.applyFillColorToGraphics(getStyle().getFontColor());
		renderer.applyStrokeColorToGraphics(getStyle().getOutlineColor());
		renderer.getTextSurface().setHorizontalScale(getStyle().getHorizontalScale());
		renderer.getTextSurface().setTextRenderMode(getStyle().getTextRenderMode());
		renderer.getTextSurface().setWordSpace(getStyle().getWordSpace());
		runner.setCurrentStyle(getStyle());
	}
}
