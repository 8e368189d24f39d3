/*
 * Runs a list of page operations in order against a renderer. It passes itself to each operation,
 * so operations can read and replace the current text style. The constructor requires a non-null
 * list and style. It keeps both objects as given, while setCurrentStyle stores a copy.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;

import java.util.List;

class PdfTextRunner
{
	private List<PdfPageOperation> operations;
	PdfTextStyle currentStyle;

	public PdfTextRunner(List<PdfPageOperation> operationList, PdfTextStyle pdfTextStyle)
	{
		if (operationList == null)
		{
			throw new IllegalArgumentException(strings[2]);
		}
		if(pdfTextStyle == null)
		{
			throw new IllegalArgumentException(strings[1]);
		}
		operations = operationList;
		currentStyle = pdfTextStyle;
	}

	public final PdfTextStyle getCurrentStyle() {
		return currentStyle;
	}
	public final void setCurrentStyle(PdfTextStyle value) {
		if(value == null)
		{
			throw new IllegalArgumentException(strings[0]);
		}
		// The copy keeps later changes to the caller's style object from reaching this runner.
		currentStyle = new PdfTextStyle(value);
	}

	/**
	 * Exception messages for the null checks in the constructor and setter, filled once when the
	 * class is initialized.
	 */
	private static final String[] strings = new String[3];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}

	/** Reverses the XOR masking applied to the stored message strings. */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 21;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void run(PdfPageRenderer renderer) {
		// Each operation receives this runner, so a style change made by one operation is seen by
		// every operation after it.
		for (PdfPageOperation pageOperation : operations) {
			pageOperation.perform(renderer, this);
		}
	}
}
