/*
 * Writes the text operators of a content stream. The begin and end calls nest; only the outermost
 * pair writes BT and ET. Positions are written as relative Td moves from the current line start.
 * That start is reset to the origin whenever BT or a text matrix resets the line matrix. Each
 * state setter compares its value with the shared graphics state and writes an operator only on a
 * change. Text is first encoded for the current global font, and its characters are reported to
 * the renderer.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfStandardType1FontMetrics;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTrueTypeFontMetrics;
import com.ixleza.pdfdoc.generating.utilities.KerningPair;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.DeferredStreamHolder;
import com.ixleza.pdfdoc.midlevel.PdfString;
import com.ixleza.pdfdoc.midlevel.StreamFont;

import java.util.List;

/**
 * Writes text operators into a page's content stream; the text twin of ContentDrawingSurface. Text is
 * positioned in text space: each text object starts at the origin of its text matrix, and lines advance by the
 * leading from the x of the last text point.
 */
class TextSurface extends PdfTextSurface {
	private final PageContentRenderer target;
	/**
	 * How many begin calls are still open.
	 */
	private int depth;
	/**
	 * Where the current line began in text space, the point that the next Td is measured from.
	 */
	private PdfPoint lineStart = PdfPoint.empty();
	/**
	 * The x that advancing lines return to; only setTextPoint sets it, and writeTextAt leaves it
	 * unchanged.
	 */
	private double lineBaseX;

	TextSurface(PageContentRenderer target) {
		this.target = target;
	}

	private DeferredStreamHolder graphics() {
		return target.getGraphics();
	}

	private GraphicsState state() {
		return target.getGState();
	}

	@Override
	public void begin() {
		// A nested begin only counts, so inner text objects share the outer BT.
		if (depth++ == 0) {
			graphics().beginText();
			lineStart = PdfPoint.empty();
			lineBaseX = 0;
		}
	}

	@Override
	public void end() {
		// An unbalanced end throws instead of driving the count below zero.
		if (depth <= 0)
			throw new PdfException("text end without begin");
		if (--depth == 0)
			graphics().endText();
	}

	private void checkText() {
		if (depth <= 0)
			throw new PdfException("text written outside a text object");
	}

	@Override
	public void applyTextMatrix(PdfTransform transform) {
		checkText();
		graphics().textTransform(transform);
		// Tm resets the line matrix too, so the tracked line start returns to the origin.
		lineStart = PdfPoint.empty();
		lineBaseX = 0;
	}

	private void moveLineTo(double x, double y) {
		// Td takes an offset from the previous line start: going from (10, 700) to (10, 686)
		// writes Td 0 -14, while the same point writes nothing.
		if (x != lineStart.getX() || y != lineStart.getY())
			graphics().textNewLine(x - lineStart.getX(), y - lineStart.getY());
		lineStart = new PdfPoint(x, y);
	}

	@Override
	public void setTextPoint(PdfPoint point) {
		checkText();
		moveLineTo(point.getX(), point.getY());
		lineBaseX = point.getX();
	}

	@Override
	public void setTextLeading(double value) {
		// The state mirrors what was last written, so a repeated value adds no operator.
		if (state().getTextLeading() != value) {
			graphics().setTextLeading(value);
			state().setTextLeading(value);
		}
	}

	@Override
	public void writeTextAt(String text, double x, double y) {
		checkText();
		moveLineTo(x, y);
		show(text);
	}

	@Override
	public void writeText(String text) {
		checkText();
		show(text);
	}

	@Override
	public void writeTextAdvanceLine(String text) {
		writeAdvanceLineWithNewXStartPoint(0, text);
	}

	@Override
	public void writeAdvanceLineWithNewXStartPoint(double x, String text) {
		checkText();
		// With lineBaseX 72, leading 14 and a line at y 700, an x of 20 moves to (92, 686).
		moveLineTo(lineBaseX + x, lineStart.getY() - state().getTextLeading());
		show(text);
	}

	@Override
	public void writeKerningPairs(List<KerningPair> kernings) {
		checkText();
		PdfObjectList array = new PdfObjectList();
		StringBuilder all = new StringBuilder();
		for (KerningPair pair : kernings) {
			all.append(pair.getText());
			// Each piece is encoded on its own, and a kern number follows it only when that number
			// is nonzero.
			array.add(pdfString(encodeToPdf(state().getGlobalFontName(), pair.getText())));
			if (pair.getKernValue() != 0)
				array.add(pair.getKernValue());
		}
		// The characters of all pieces are reported together, under the current global font.
		target.reportGlobalCharactersUsed(state().getGlobalFontName(), all.toString());
		graphics().textShowKern(array);
	}

	private static PdfString pdfString(String codes) {
		byte[] data = new byte[codes.length()];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) codes.charAt(i);
		PdfString string = new PdfString();
		string.setData(data);
		return string;
	}

	private void show(String text) {
		String fontName = state().getGlobalFontName();
		if (fontName == null)
			throw new PdfException("text written before a font was set");
		target.reportGlobalCharactersUsed(fontName, text);
		graphics().textShow(encodeToPdf(fontName, text));
	}

	@Override
	public void setFont(String fontName, double fontSize, boolean unicode) {
		String localName = target.referToFont(fontName, unicode);
		// Tf is written only when the local name or the size changes; the global name is recorded
		// every time because show and encodeToPdf use it.
		if (!localName.equals(state().getLocalFontName()) || state().getFontSize() != fontSize) {
			graphics().setFont(localName, fontSize);
			state().setLocalFontName(localName);
			state().setFontSize(fontSize);
		}
		state().setGlobalFontName(fontName);
	}

	@Override
	public void setTextRenderMode(PdfTextRenderMode mode, PdfColor fillColor, PdfColor strokeColor, Double size) {
		if (fillColor != null)
			target.applyFillColorToGraphics(fillColor);
		if (strokeColor != null)
			target.applyStrokeColorToGraphics(strokeColor);
		// The line width is set only when both a stroke colour and a size are given.
		if (strokeColor != null && size != null && state().getLineStyle().getWidth() != size) {
			graphics().setLineWidth(size);
			state().getLineStyle().setWidth(size);
		}
		if (mode != state().getTextRenderMode()) {
			graphics().setTextRenderingMode(mode.toMLTextRenderMode());
			state().setTextRenderMode(mode);
		}
	}

	@Override
	public void setWordSpace(double value) {
		if (state().getWordSpace() != value) {
			graphics().setWordSpacing(value);
			state().setWordSpace(value);
		}
	}

	@Override
	public void setHorizontalScale(double value) {
		if (state().getHorizontalScaling() != value) {
			graphics().setTextHorizontalScalePercentage(value);
			state().setHorizontalScaling(value);
		}
	}

	/**
	 * The codes of the text in the font's encoding (a standard font's built-in encoding, a TrueType font's
	 * WinAnsiEncoding; other fonts take the text as it is).
	 */
	@Override
	public String encodeToPdf(String fontName, String text) {
		PdfFontResource font = target.getGlobalResources().getFonts().get(fontName);
		if (font != null && font.getMetrics() instanceof PdfTrueTypeFontMetrics)
			return StreamFont.encode(text);
		PdfStandardType1FontMetrics metrics = (font == null) ? null
				: ObjectCasts.as(font.getMetrics(), PdfStandardType1FontMetrics.class);
		// A standard-font mapper with no fallback drops the characters its encoding lacks; a font
		// that is not registered takes the text unchanged.
		return (metrics == null) ? text : metrics.getEncodingMapper().mapUnicodeToPdfString(text, null);
	}
}
