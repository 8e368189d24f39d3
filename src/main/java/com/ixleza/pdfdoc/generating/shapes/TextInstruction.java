/*
 * A page operation that writes one piece of text with the font name and size of the runner's
 * current style, which StyleChangeInstruction records. It therefore takes its font from the latest
 * style change performed before it. The third setFont argument is true when the text is not
 * representable in PDFDocEncoding.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;

class TextInstruction implements PdfPageOperation {

	private static final long serialVersionUID = 1L;

	// Value can be null
	private String text;
	
	public final String getText(){
		return this.text;
	}
	
	private final void setText(final String text){
		this.text = text;
	}

	public TextInstruction(final String text) {
		setText(text);
	}

	public TextInstruction() {
		this(null);
	}

	@Override
	public void perform(final PdfPageRenderer renderer, final PdfTextRunner runner) {
		renderer.getTextSurface().setFont(
				runner.getCurrentStyle().getFontName(), 
				runner.getCurrentStyle().getFontSize(), 
				!PdfSerializer.isPDFDocEncoding(getText()));

		renderer.getTextSurface().writeText(getText());
	}
}
