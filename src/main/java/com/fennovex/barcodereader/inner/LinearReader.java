package com.fennovex.barcodereader.inner;

import java.util.ArrayList;

/*
 * Base of the readers that decode one row of a linear symbol. A row is given as the widths of its elements,
 * bar first, then space, bar, ... A reader turns the widths into digit values, and emitResult turns those into
 * the symbol's text through the reader's encodeDigits.
 */
public abstract class LinearReader {
	/* Value a reader stores for a digit whose widths could not be told apart */
	protected static final int AMBIGUOUS_DIGIT = 65535;

	protected int codeType;
	protected int quietZoneRatio;
	protected int patternLength;
	protected float relaxFactor;

	/* Digits found by decodeLeft (from the start of the symbol) and decodeRight (from its end) */
	protected final ArrayList<Integer> leftDigits = new ArrayList<Integer>();
	protected final ArrayList<Integer> rightDigits = new ArrayList<Integer>();

	public void setRelaxFactor(float relaxFactor) {
		this.relaxFactor = relaxFactor;
	}

	/* Position of the checksum digit in the digit string, -1 if the symbol has none */
	public int checksumPosition(String digitString) {
		// By default there is no checksum, so emitResult copies the text unchanged into result.
		return -1;
	}

	/* Keeps a digit value a reader decoded from the pattern that starts at zonePos */
	protected void appendDigits(int width, int channel, int[] widthArray, int zonePos, int patternSize,
			int zoneWidth, int code, boolean fromLeft, int guardSize) {
		(fromLeft ? leftDigits : rightDigits).add(code);
	}

	/*
	 * Turns the digit values of a row into text: resultTemp receives the symbol as read (with its checksum digit),
	 * result the value it carries. A row with an ambiguous digit, or that encodeDigits refuses, gives nothing.
	 */
	protected void emitResult(ArrayList<Integer> digits, DecodeResult resultTemp, DecodeResult result) {
		StringBuilder digitString = new StringBuilder();
		for (int digit : digits) {
			// One ambiguous digit voids the whole row, and neither result is touched.
			if (digit == AMBIGUOUS_DIGIT)
				return;
			// Each value is stored as the char with that code value, not its printable digit;
			// encodeDigits does that mapping.
			digitString.append((char) digit);
		}
		String text = encodeDigits(digitString.toString());
		if (text == null)
			return;
		// resultTemp keeps the checksum digit, while result drops it.
		resultTemp.set(codeType, text);
		int check = checksumPosition(digitString.toString());
		// This assumes encodeDigits gives one character per digit, so the checksum position also
		// indexes text. For example, "12345" with position 4 gives "1234".
		result.set(codeType, check < 0 ? text : text.substring(0, check) + text.substring(check + 1));
	}

	public abstract double getLeftMargin();

	public abstract double getRightMargin();

	public abstract boolean isChecksumUsed();

	public abstract int countToIndex(int digitCount);

	protected abstract boolean isValidStart(int width, int[] widthArray, int position, int zoneWidth);

	protected abstract int decodeLeft(int width, int channel, int position, int[] widthArray, int zonePos,
			int zoneWidth, int guardSize, int errorCountLimit, int errorCount);

	protected abstract boolean isValidEnd(int width, int[] widthArray, int position, int zoneWidth);

	protected abstract int decodeRight(int width, int channel, int position, int[] widthArray, int zonePos,
			int zoneWidth, int guardSize, int errorCountLimit, int errorCount, int stride);

	protected abstract int[] computeNextPosition(int[] widthArray, int zonePos, int position, int zoneEnd);

	public abstract void decodeRow(int width, int[] widthArray, DecodeResult resultTemp, DecodeResult result);

	public abstract String encodeDigits(String digitString);
}
