/*
 * Turns each ContentStreamWriter call into one text line of operands followed by the operator,
 * written as ISO-8859-1 bytes. Numbers go through one rounding helper, using a precision chosen by
 * kind: matrix, line, font or colour. Names and literal strings get PDF escaping. begin and end
 * write nothing, so calls go straight to the stream in the order made.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

import javax.imageio.stream.ImageOutputStream;

/**
 * Writes content-stream operators, one a line, to an output stream.
 */
@AtalaInternal
public class DisplayListWriter implements ContentStreamWriter {
	private ImageOutputStream out;
	/**
	 * Digits kept after the decimal point. These fields are package-private so that code in this
	 * package can change them before writing.
	 */
	int matrixPrecision = 4;
	int linePrecision = 4;
	int fontPrecision = 4;
	int colorPrecision = 4;

	public DisplayListWriter(ImageOutputStream out) {
		this.out = out;
	}

	/**
	 * Rounds the exact binary value half up, drops trailing zeros and avoids exponent form: 2.0
	 * gives "2", 1.0/3 at precision 4 gives "0.3333", and 100 gives "100" rather than "1E+2". NaN
	 * or infinity makes BigDecimal throw NumberFormatException.
	 */
	private static String number(double value, int precision) {
		return new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * Each operand is followed by one space, so op(4, "m", 10, 20.5) writes "10 20.5 m".
	 */
	private void op(int precision, String operator, double... operands) {
		StringBuilder line = new StringBuilder();
		for (double v : operands)
			line.append(number(v, precision)).append(' ');
		write(line.append(operator).toString());
	}

	private void write(String line) {
		try {
			// ISO-8859-1 gives one byte per char, and chars above U+00FF become '?'. Write
			// failures are rethrown as PdfException carrying only the message.
			out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/**
	 * Writes any char outside '!'..'~', '#' and delimiters as # plus two hex digits of the low
	 * byte, so "F 1" becomes "/F#201".
	 */
	private static String name(String name) {
		StringBuilder s = new StringBuilder("/");
		for (char c : name.toCharArray())
			s.append(c <= ' ' || c > '~' || c == '#' || PdfCharacters.isDelimiter(c) ? String.format("#%02X", c & 0xff) : String.valueOf(c));
		return s.toString();
	}

	/**
	 * A literal string of the text's characters as single bytes.
	 */
	public static String string(String text) {
		StringBuilder s = new StringBuilder("(");
		for (char c : text.toCharArray()) {
			// Parentheses and backslash get a backslash before them so the literal's brackets stay
			// balanced. A carriage return is written as the \r escape.
			if (c == '(' || c == ')' || c == '\\')
				s.append('\\');
			if (c == '\r')
				s.append("\\r");
			else
				s.append((char) (c & 0xff));
		}
		return s.append(')').toString();
	}

	/**
	 * Each value is followed by a space, so the caller appends the operator directly.
	 */
	private String matrix(PdfTransform transform) {
		StringBuilder s = new StringBuilder();
		for (double v : transform.getMatrix())
			s.append(number(v, matrixPrecision)).append(' ');
		return s.toString();
	}

	@Override
	public void begin() {
	}

	@Override
	public void end() {
	}

	@Override
	public void newPath() {
		write("n");
	}

	@Override
	public void closePath() {
		write("h");
	}

	@Override
	public void moveTo(double x, double y) {
		op(linePrecision, "m", x, y);
	}

	@Override
	public void lineTo(double x, double y) {
		op(linePrecision, "l", x, y);
	}

	@Override
	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		op(linePrecision, "c", x1, y1, x2, y2, x3, y3);
	}

	@Override
	public void curveToNear(double x2, double y2, double x3, double y3) {
		op(linePrecision, "v", x2, y2, x3, y3);
	}

	@Override
	public void curveToFar(double x1, double y1, double x3, double y3) {
		op(linePrecision, "y", x1, y1, x3, y3);
	}

	@Override
	public void rectangle(double x, double y, double width, double height) {
		op(linePrecision, "re", x, y, width, height);
	}

	@Override
	public void stroke(boolean closePath) {
		write(closePath ? "s" : "S");
	}

	@Override
	public void fill(boolean nonZeroWinding) {
		write(nonZeroWinding ? "f" : "f*");
	}

	@Override
	public void fillStroke(boolean closePath, boolean nonZeroWinding) {
		// With closePath true and nonZeroWinding false this writes "b*".
		write((closePath ? "b" : "B") + (nonZeroWinding ? "" : "*"));
	}

	@Override
	public void clip(boolean evenOdd, boolean endPath) {
		// With endPath true this writes "W n" or "W* n" on one line.
		write((evenOdd ? "W*" : "W") + (endPath ? " n" : ""));
	}

	@Override
	public void gSave() {
		write("q");
	}

	@Override
	public void gRestore() {
		write("Q");
	}

	@Override
	public void transform(PdfTransform transform) {
		write(matrix(transform) + "cm");
	}

	@Override
	public void setLineWidth(double lineWidth) {
		op(linePrecision, "w", lineWidth);
	}

	@Override
	public void setLineCap(LineCap lineCap) {
		write(lineCap.value() + " J");
	}

	@Override
	public void setLineJoin(LineJoin lineJoin) {
		write(lineJoin.value() + " j");
	}

	@Override
	public void setMiterLimit(double miterLimit) {
		op(linePrecision, "M", miterLimit);
	}

	@Override
	public void setDashPattern(double[] pattern, int startOffset) {
		StringBuilder s = new StringBuilder("[");
		for (double v : pattern)
			s.append(number(v, linePrecision)).append(' ');
		// trim removes the last space, and an empty pattern with offset 0 gives "[] 0 d".
		write(s.toString().trim() + "] " + startOffset + " d");
	}

	@Override
	public void setFlatness(double flatness) {
		op(linePrecision, "i", flatness);
	}

	@Override
	public void setColor(double gray) {
		op(colorPrecision, "g", gray);
	}

	@Override
	public void setColor(double r, double g, double b) {
		op(colorPrecision, "rg", r, g, b);
	}

	@Override
	public void setColor(double c, double m, double y, double k) {
		op(colorPrecision, "k", c, m, y, k);
	}

	@Override
	public void setColor1(double gray) {
		// sc and SC take the operand count given here, without checking the current colour space.
		op(colorPrecision, "sc", gray);
	}

	@Override
	public void setColor3(double r, double g, double b) {
		op(colorPrecision, "sc", r, g, b);
	}

	@Override
	public void setColor4(double c, double m, double y, double k) {
		op(colorPrecision, "sc", c, m, y, k);
	}

	@Override
	public void setStrokeColor(double gray) {
		op(colorPrecision, "G", gray);
	}

	@Override
	public void setStrokeColor(double r, double g, double b) {
		op(colorPrecision, "RG", r, g, b);
	}

	@Override
	public void setStrokeColor(double c, double m, double y, double k) {
		op(colorPrecision, "K", c, m, y, k);
	}

	@Override
	public void setStrokeColor1(double gray) {
		op(colorPrecision, "SC", gray);
	}

	@Override
	public void setStrokeColor3(double r, double g, double b) {
		op(colorPrecision, "SC", r, g, b);
	}

	@Override
	public void setStrokeColor4(double c, double m, double y, double k) {
		op(colorPrecision, "SC", c, m, y, k);
	}

	/**
	 * Sets the fill colour space, or with stroke the stroking one (the display list items pass their stroke flag).
	 */
	@Override
	public void setColorSpace(ColorSpaceType newColorSpace, boolean stroke) {
		setColorSpace(newColorSpace.nameString(), stroke);
	}

	@Override
	public void setColorSpace(String newColorSpaceName, boolean stroke) {
		write(name(newColorSpaceName) + (stroke ? " CS" : " cs"));
	}

	@Override
	public void beginText() {
		write("BT");
	}

	@Override
	public void endText() {
		write("ET");
	}

	@Override
	public void setCharSpacing(double charSpacing) {
		op(fontPrecision, "Tc", charSpacing);
	}

	@Override
	public void setWordSpacing(double wordSpacing) {
		op(fontPrecision, "Tw", wordSpacing);
	}

	@Override
	public void setTextHorizontalScalePercentage(double scale) {
		op(fontPrecision, "Tz", scale);
	}

	@Override
	public void setTextLeading(double textLeading) {
		op(fontPrecision, "TL", textLeading);
	}

	@Override
	public void setFont(String fontName, double fontSize) {
		// A name "F1" with size 12 gives "/F1 12 Tf".
		write(name(fontName) + " " + number(fontSize, fontPrecision) + " Tf");
	}

	@Override
	public void setTextRenderingMode(TextRenderMode mode) {
		write(mode.value() + " Tr");
	}

	@Override
	public void setTextRise(double offset) {
		op(fontPrecision, "Ts", offset);
	}

	@Override
	public void textNewLine(double tx, double ty) {
		// Text offsets use the matrix precision, not the font precision.
		op(matrixPrecision, "Td", tx, ty);
	}

	@Override
	public void textNewLineAndLeading(double tx, double ty) {
		op(matrixPrecision, "TD", tx, ty);
	}

	@Override
	public void textTransform(PdfTransform transform) {
		write(matrix(transform) + "Tm");
	}

	@Override
	public void textNewLine() {
		write("T*");
	}

	@Override
	public void textShow(String text) {
		write(string(text) + " Tj");
	}

	@Override
	public void textNewLineShow(String text) {
		write(string(text) + " '");
	}

	@Override
	public void textNewLineShow(double wordSpacing, double charSpacing, String text) {
		// The " operator takes word spacing, then character spacing, then the string.
		write(number(wordSpacing, fontPrecision) + " " + number(charSpacing, fontPrecision) + " " + string(text) + " \"");
	}

	/**
	 * Shows strings with the position adjustments (numbers) between them.
	 */
	@Override
	public void textShowKern(PdfObjectList pdfObjectTextArray) {
		StringBuilder s = new StringBuilder("[");
		for (Object item : pdfObjectTextArray)
			s.append(item instanceof Number ? number(((Number) item).doubleValue(), fontPrecision) : string(String.valueOf(item)));
		write(s.append("] TJ").toString());
	}

	@Override
	public void xObject(String resName) {
		write(name(resName) + " Do");
	}

	@Override
	public void BMC(String tag) {
		write(name(tag) + " BMC");
	}

	@Override
	public void EMC() {
		write("EMC");
	}

	@Override
	public PdfDictionary2 getResource(ResourceResolver local, ResourceType resourceType, String name) {
		Object resource = local.getResource(resourceType, name);
		// A resource that is not a PdfDictionary2, or none at all, gives null.
		return (resource instanceof PdfDictionary2) ? (PdfDictionary2) resource : null;
	}

	@Override
	public Object getResourceClass(ResourceResolver local, ResourceType resourceType) {
		return local.getResourceClass(resourceType);
	}
}
