package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Text of several styles laid out in a box: filled once from a StyleTextInput, then drawn line by line from the
 * top of the box.
 */
public class PdfStyledTextBox extends PdfBaseTextShape {
	private static final long serialVersionUID = 1L;

	private final PdfBounds bounds;
	private List<PdfPageOperation> instructions = new ArrayList<PdfPageOperation>();

	public PdfStyledTextBox(String fontName, PdfBounds bounds) {
		// The default font size is 12 pt.
		super(fontName, 12.0);
		this.bounds = bounds;
	}

	public final PdfBounds getBounds() {
		return bounds;
	}

	/**
	 * Lays the text out in the box with the box's alignment; what does not fit stays in the input.
	 */
	public void fill(StyleTextInput input, PdfFontManager fonts) {
		TextFlow flow = new TextFlow(getFontName(), getAlignment());
		flow.alignInput(input, bounds, fonts);
		// Each fill replaces the earlier layout. Until fill runs, the list is empty and nothing is
		// drawn.
		instructions = flow.getTextAndStyleList();
	}

	@Override
	protected void drawShape(PdfPageRenderer renderer) {
		if (instructions.isEmpty())
			return;
		// A first instruction that is a style change sets the starting style; otherwise a default
		// style in the box's font is used.
		StyleChangeInstruction first = ObjectCasts.as(instructions.get(0), StyleChangeInstruction.class);
		PdfTextStyle style = (first != null) ? first.getStyle() : new PdfTextStyle(getFontName());
		// Lines are drawn downward from the box's top-left corner.
		renderer.getTextSurface().setTextPoint(new PdfPoint(bounds.getLeft(), bounds.getTop()));
		new PdfTextRunner(instructions, style).run(renderer);
	}
}
