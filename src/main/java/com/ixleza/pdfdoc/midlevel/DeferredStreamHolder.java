/*
 * Records content stream operators as display list items and turns them into bytes only when the
 * stream is written. Each drawing or state operation appends exactly one item to the current
 * RipList, and every item is built on the shared items instance. When getDeferredStream() is
 * written, its writeDictionary override runs the list through a DisplayListWriter set to the four
 * precisions and stores the bytes as the stream content. Because the content is taken at write
 * time, operators added after construction but before the write are included. clear() starts a
 * fresh list.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

/**
 * A content stream under construction: the operators drawn on it are recorded as a display list, which is
 * written out as the stream's data when the writer writes the stream (the writer refers to the holder through
 * that stream).
 */
@AtalaInternal
public class DeferredStreamHolder implements ContentStreamWriter, StreamWritable {
	/**
	 * This one instance is passed to every item the holder creates.
	 */
	private final MLPdfDisplayListItems items = new MLPdfDisplayListItems();
	private RipList displayList = new RipList();
	/**
	 * These set the decimal places for matrix, line, font and colour numbers, 4 each until
	 * changed. They are copied into a new DisplayListWriter every time content is produced.
	 */
	private int matrixPrecision = 4;
	private int linePrecision = 4;
	private int fontPrecision = 4;
	private int colorPrecision = 4;

	private PdfStream deferredStream = new PdfStream() {
		// The override rebuilds the data just before the dictionary is written, so the bytes
		// written match the display list as it is at that moment.
		@Override
		void writeDictionary(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
			MemoryImageOutputStream data = new MemoryImageOutputStream();
			internalToStream(data);
			setContent(data.toArray());
			// setContent must come before the superclass call, or the old content would be
			// written.
			super.writeDictionary(xref, writer);
		}
	};

	public final PdfStream getDeferredStream() {
		return deferredStream;
	}

	public final RipList getDisplayList() {
		return displayList;
	}

	/**
	 * Replaces the list instead of emptying it, so a RipList obtained earlier through
	 * getDisplayList keeps its items.
	 */
	public void clear() {
		displayList = new RipList();
	}

	public final void setMatrixPrecision(int value) {
		matrixPrecision = value;
	}

	public final void setLinePrecision(int value) {
		linePrecision = value;
	}

	public final void setFontPrecision(int value) {
		fontPrecision = value;
	}

	public final void setColorPrecision(int value) {
		colorPrecision = value;
	}

	/**
	 * Writes the recorded operators to the stream.
	 */
	public void internalToStream(ImageOutputStream stream) throws IOException {
		DisplayListWriter writer = new DisplayListWriter(stream);
		writer.matrixPrecision = matrixPrecision;
		writer.linePrecision = linePrecision;
		writer.fontPrecision = fontPrecision;
		writer.colorPrecision = colorPrecision;
		// The list is ripped only after the precisions are copied, so every number the writer
		// produces uses them.
		displayList.rip(writer);
	}

	@Override
	public void toStream(XrefEntry xref, PdfDocumentWriter writer) {
		// Delegates to the deferred stream, whose writeDictionary override generates the content.
		deferredStream.toStream(xref, writer);
	}

	/**
	 * Every recording operation ends here and appends to whichever list is current since the
	 * latest clear().
	 */
	private void add(PdfObjectVisitor item) {
		displayList.add(item);
	}

	@Override
	public void begin() {
	}

	@Override
	public void end() {
	}

	@Override
	public void newPath() {
		add(new MLPdfDisplayListItems.MLPdfDLNewPath(items));
	}

	@Override
	public void closePath() {
		add(new MLPdfDisplayListItems.MLPdfDLClosePath(items));
	}

	@Override
	public void moveTo(double x, double y) {
		add(new MLPdfDisplayListItems.MLPdfDLMoveTo(items, x, y));
	}

	@Override
	public void lineTo(double x, double y) {
		add(new MLPdfDisplayListItems.MLPdfDLLineTo(items, x, y));
	}

	@Override
	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		add(new MLPdfDisplayListItems.MLPdfDLCurveTo(items, x1, y1, x2, y2, x3, y3));
	}

	@Override
	public void curveToNear(double x2, double y2, double x3, double y3) {
		// The v form: the true flag marks the first control point as left out, so only the second
		// control point and the end point are passed.
		add(new MLPdfDisplayListItems.MLPdfDLCurveTo(items, x2, y2, x3, y3, true));
	}

	@Override
	public void curveToFar(double x1, double y1, double x3, double y3) {
		// The y form: the false flag marks the last control point as left out, so the first
		// control point and the end point are passed.
		add(new MLPdfDisplayListItems.MLPdfDLCurveTo(items, x1, y1, x3, y3, false));
	}

	@Override
	public void rectangle(double x, double y, double width, double height) {
		add(new MLPdfDisplayListItems.MLPdfDLRectangle(items, x, y, width, height));
	}

	@Override
	public void stroke(boolean closePath) {
		add(new MLPdfDisplayListItems.MLPdfDLStroke(items, closePath));
	}

	@Override
	public void fill(boolean nonZeroWinding) {
		add(new MLPdfDisplayListItems.MLPdfDLFill(items, nonZeroWinding));
	}

	@Override
	public void fillStroke(boolean closePath, boolean nonZeroWinding) {
		add(new MLPdfDisplayListItems.MLPdfDLFillStroke(items, closePath, nonZeroWinding));
	}

	@Override
	public void clip(boolean evenOdd, boolean endPath) {
		add(new MLPdfDisplayListItems.MLPdfDLClip(items, evenOdd, endPath));
	}

	@Override
	public void gSave() {
		add(new MLPdfDisplayListItems.MLPdfDLGSave(items));
	}

	@Override
	public void gRestore() {
		add(new MLPdfDisplayListItems.MLPdfDLGRestore(items));
	}

	@Override
	public void transform(PdfTransform transform) {
		add(new MLPdfDisplayListItems.MLPdfDLTransform(items, transform));
	}

	@Override
	public void setLineWidth(double lineWidth) {
		add(new MLPdfDisplayListItems.MLPdfDLSetLineWidth(items, lineWidth));
	}

	@Override
	public void setLineCap(LineCap lineCap) {
		add(new MLPdfDisplayListItems.MLPdfDLSetLineCap(items, lineCap));
	}

	@Override
	public void setLineJoin(LineJoin lineJoin) {
		add(new MLPdfDisplayListItems.MLPdfDLSetLineJoin(items, lineJoin));
	}

	@Override
	public void setMiterLimit(double miterLimit) {
		add(new MLPdfDisplayListItems.MLPdfDLSetMiterLimit(items, miterLimit));
	}

	@Override
	public void setDashPattern(double[] pattern, int startOffset) {
		add(new MLPdfDisplayListItems.MLPdfDLSetDashPattern(items, pattern, startOffset));
	}

	@Override
	public void setFlatness(double flatness) {
		add(new MLPdfDisplayListItems.MLPdfDLSetFlatness(items, flatness));
	}

	@Override
	public void setColor(double gray) {
		// Fill setters pass false as the last argument and stroke setters pass true. Gray, RGB and
		// CMYK each have their own item type.
		add(new MLPdfDisplayListItems.MLPdfDLSetGray(items, gray, false));
	}

	@Override
	public void setColor(double r, double g, double b) {
		add(new MLPdfDisplayListItems.MLPdfDLSetColor(items, r, g, b, false));
	}

	@Override
	public void setColor(double c, double m, double y, double k) {
		add(new MLPdfDisplayListItems.MLPdfDLSetCMYKColor(items, c, m, y, k, false));
	}

	@Override
	public void setColor1(double gray) {
		// setColor1, setColor3, setColor4 and their stroke forms all record the same generic
		// colour item, told apart by how many values they pass.
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, gray, false));
	}

	@Override
	public void setColor3(double r, double g, double b) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, r, g, b, false));
	}

	@Override
	public void setColor4(double c, double m, double y, double k) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, c, m, y, k, false));
	}

	@Override
	public void setStrokeColor(double gray) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGray(items, gray, true));
	}

	@Override
	public void setStrokeColor(double r, double g, double b) {
		add(new MLPdfDisplayListItems.MLPdfDLSetColor(items, r, g, b, true));
	}

	@Override
	public void setStrokeColor(double c, double m, double y, double k) {
		add(new MLPdfDisplayListItems.MLPdfDLSetCMYKColor(items, c, m, y, k, true));
	}

	@Override
	public void setStrokeColor1(double gray) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, gray, true));
	}

	@Override
	public void setStrokeColor3(double r, double g, double b) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, r, g, b, true));
	}

	@Override
	public void setStrokeColor4(double c, double m, double y, double k) {
		add(new MLPdfDisplayListItems.MLPdfDLSetGenericColor(items, c, m, y, k, true));
	}

	@Override
	public void setColorSpace(ColorSpaceType newColorSpace, boolean stroke) {
		// A colour space can be recorded either by family constant or by resource name.
		add(new MLPdfDisplayListItems.MLPdfDLColorSpace(items, newColorSpace, stroke));
	}

	@Override
	public void setColorSpace(String newColorSpaceName, boolean stroke) {
		add(new MLPdfDisplayListItems.MLPdfDLColorSpace(items, newColorSpaceName, stroke));
	}

	@Override
	public void beginText() {
		add(new MLPdfDisplayListItems.MLPdfDLBeginText(items));
	}

	@Override
	public void endText() {
		add(new MLPdfDisplayListItems.MLPdfDLEndText(items));
	}

	@Override
	public void setCharSpacing(double charSpacing) {
		add(new MLPdfDisplayListItems.MLPdfDLSetCharSpacing(items, charSpacing));
	}

	@Override
	public void setWordSpacing(double wordSpacing) {
		add(new MLPdfDisplayListItems.MLPdfDLSetWordSpacing(items, wordSpacing));
	}

	@Override
	public void setTextHorizontalScalePercentage(double scale) {
		add(new MLPdfDisplayListItems.MLPdfDLSetTextHorizontalScalePercentage(items, scale));
	}

	@Override
	public void setTextLeading(double textLeading) {
		add(new MLPdfDisplayListItems.MLPdfDLSetTextLeading(items, textLeading));
	}

	@Override
	public void setFont(String fontName, double fontSize) {
		add(new MLPdfDisplayListItems.MLPdfDLSetFont(items, fontName, fontSize));
	}

	@Override
	public void setTextRenderingMode(TextRenderMode mode) {
		add(new MLPdfDisplayListItems.MLPdfDLSetTextRenderingMode(items, mode));
	}

	@Override
	public void setTextRise(double offset) {
		add(new MLPdfDisplayListItems.MLPdfDLSetTextRise(items, offset));
	}

	@Override
	public void textNewLine(double tx, double ty) {
		add(new MLPdfDisplayListItems.MLPdfDLTextNewLine(items, tx, ty));
	}

	@Override
	public void textNewLineAndLeading(double tx, double ty) {
		add(new MLPdfDisplayListItems.MLPdfDLTextNewLineAndLeading(items, tx, ty));
	}

	@Override
	public void textTransform(PdfTransform transform) {
		add(new MLPdfDisplayListItems.MLPdfDLTextTransform(items, transform));
	}

	@Override
	public void textNewLine() {
		add(new MLPdfDisplayListItems.MLPdfDLTextNewLine(items));
	}

	@Override
	public void textShow(String text) {
		add(new MLPdfDisplayListItems.MLPdfDLTextShow(items, text));
	}

	@Override
	public void textNewLineShow(String text) {
		// The new-line form reuses the text-show item with a true flag, while the spacing form has
		// an item of its own.
		add(new MLPdfDisplayListItems.MLPdfDLTextShow(items, text, true));
	}

	@Override
	public void textNewLineShow(double wordSpacing, double charSpacing, String text) {
		add(new MLPdfDisplayListItems.MLPdfDLTextNewLineShow(items, wordSpacing, charSpacing, text));
	}

	@Override
	public void textShowKern(PdfObjectList pdfObjectTextArray) {
		add(new MLPdfDisplayListItems.MLPdfDLTextShowKern(items, pdfObjectTextArray));
	}

	@Override
	public void xObject(String resName) {
		add(new MLPdfDisplayListItems.MLPdfDLXObject(items, resName));
	}

	@Override
	public void BMC(String tag) {
		add(new MLPdfDisplayListItems.MLPdfDLBeginMarkedContent(items, tag));
	}

	@Override
	public void EMC() {
		add(new MLPdfDisplayListItems.MLPdfDLEndMarkedContent(items));
	}

	@Override
	public PdfDictionary2 getResource(ResourceResolver local, ResourceType resourceType, String name) {
		// Lookups go straight to the given resolver. A missing resource, or one that is not a
		// PdfDictionary2, comes back as null.
		Object resource = local.getResource(resourceType, name);
		return (resource instanceof PdfDictionary2) ? (PdfDictionary2) resource : null;
	}

	@Override
	public Object getResourceClass(ResourceResolver local, ResourceType resourceType) {
		// The category object is returned exactly as the resolver gives it, without a type check.
		return local.getResourceClass(resourceType);
	}
}
