/*
 * Tokenizes a content stream with PdfCharacters and replays the graphics and text-state operators
 * it recognises onto its own DeferredStreamHolder. Operand tokens accumulate until a word token
 * arrives; that word is dispatched as an operator. Call run(), then read the result through
 * getGraphics().
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * Runs the graphics and text-state operators of a content stream onto a DeferredStreamHolder, whose display list
 * then holds them (operators it does not know are skipped with their operands).
 */
@AtalaInternal
public class ContentStreamRunner {
	private final PdfCharacters characters;
	private final DeferredStreamHolder graphics = new DeferredStreamHolder();
	private final List<String> operands = new ArrayList<String>();

	public ContentStreamRunner(PdfDocument2 document, XrefTable xref, ImageInputStream stream, PdfCharacters characters) {
		this.characters = characters;
	}

	public final DeferredStreamHolder getGraphics() {
		return graphics;
	}

	public void run() throws IOException {
		for (PdfToken token = characters.getToken(); token != null; token = characters.getToken()) {
			switch (token.getTokenType()) {
			case COMMENT:
				break;
			case WORD:
				operator(token.getText());
				// The list is cleared after every operator, handled or not, so operands never
				// carry over to the next operator.
				operands.clear();
				break;
			case NAME:
				// Names lose their leading slash, so Tf receives F1 rather than /F1.
				operands.add(token.getText().substring(1));
				break;
			default:
				operands.add(token.getText());
				break;
			}
		}
	}

	/**
	 * Counts from the end of the list using count. With count 6 and 8 operands, n(0) reads index
	 * 2, so extra leading operands are ignored. Non-numeric text makes Double.parseDouble throw.
	 */
	private double n(int i) {
		return Double.parseDouble(operands.get(operands.size() - count + i));
	}

	private int count;

	/**
	 * Records how many operands the following n() calls address and reports whether that many are
	 * present. With too few, the branch fails and the operator is dropped.
	 */
	private boolean has(int operandCount) {
		count = operandCount;
		return operands.size() >= operandCount;
	}

	/**
	 * Each branch that takes operands calls has() before n(), because n() depends on the count
	 * that has() sets. J, j and Tr use the number as an index into the enum's values(). Tf takes
	 * the font name, unparsed, from the operand before the size.
	 */
	private void operator(String op) {
		if (op.equals("q")) graphics.gSave();
		else if (op.equals("Q")) graphics.gRestore();
		else if (op.equals("BT")) graphics.beginText();
		else if (op.equals("ET")) graphics.endText();
		else if (op.equals("T*")) graphics.textNewLine();
		else if (op.equals("cm") && has(6)) graphics.transform(matrix());
		else if (op.equals("Tm") && has(6)) graphics.textTransform(matrix());
		else if (op.equals("w") && has(1)) graphics.setLineWidth(n(0));
		else if (op.equals("J") && has(1)) graphics.setLineCap(LineCap.values()[(int) n(0)]);
		else if (op.equals("j") && has(1)) graphics.setLineJoin(LineJoin.values()[(int) n(0)]);
		else if (op.equals("M") && has(1)) graphics.setMiterLimit(n(0));
		else if (op.equals("g") && has(1)) graphics.setColor(n(0));
		else if (op.equals("G") && has(1)) graphics.setStrokeColor(n(0));
		else if (op.equals("rg") && has(3)) graphics.setColor(n(0), n(1), n(2));
		else if (op.equals("RG") && has(3)) graphics.setStrokeColor(n(0), n(1), n(2));
		else if (op.equals("k") && has(4)) graphics.setColor(n(0), n(1), n(2), n(3));
		else if (op.equals("K") && has(4)) graphics.setStrokeColor(n(0), n(1), n(2), n(3));
		else if (op.equals("Tc") && has(1)) graphics.setCharSpacing(n(0));
		else if (op.equals("Tw") && has(1)) graphics.setWordSpacing(n(0));
		else if (op.equals("Tz") && has(1)) graphics.setTextHorizontalScalePercentage(n(0));
		else if (op.equals("TL") && has(1)) graphics.setTextLeading(n(0));
		else if (op.equals("Ts") && has(1)) graphics.setTextRise(n(0));
		else if (op.equals("Tr") && has(1)) graphics.setTextRenderingMode(TextRenderMode.values()[(int) n(0)]);
		else if (op.equals("Td") && has(2)) graphics.textNewLine(n(0), n(1));
		else if (op.equals("TD") && has(2)) graphics.textNewLineAndLeading(n(0), n(1));
		else if (op.equals("Tf") && has(2))
			graphics.setFont(operands.get(operands.size() - 2), n(1));
	}

	/**
	 * Reads the last six operands as [a b c d e f]; this is valid only right after has(6).
	 */
	private PdfTransform matrix() {
		return new PdfTransform(new double[] { n(0), n(1), n(2), n(3), n(4), n(5) });
	}
}
