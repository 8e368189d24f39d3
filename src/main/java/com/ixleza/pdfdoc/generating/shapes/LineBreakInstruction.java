/*
 * A page operation that, when performed, moves the text surface to a new line for a LINE_BREAK and
 * does nothing for any other ParagraphBreak value.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;

class LineBreakInstruction implements PdfPageOperation {

	private static final long serialVersionUID = 1L;

	private ParagraphBreak change;

	public final ParagraphBreak getChange() {
		return this.change;
	}

	private final void setChange(final ParagraphBreak change) {
		this.change = change;
	}

	public LineBreakInstruction(final ParagraphBreak change) {
		setChange(change);
	}

	public LineBreakInstruction() {
		this(ParagraphBreak.LINE_BREAK);
	}

	@Override
	public void perform(final PdfPageRenderer renderer, final PdfTextRunner runner) {
		// Only LINE_BREAK writes anything, and it writes an empty string through
		// writeTextAdvanceLine. A null change makes this switch throw NullPointerException, as any
		// Java switch on a null enum does.
		switch (getChange()) {
		case LINE_BREAK:
			renderer.getTextSurface().writeTextAdvanceLine("");
			break;
		default:
			break;
		}
	}
}
