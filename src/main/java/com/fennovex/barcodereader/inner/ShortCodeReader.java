/*
 * Decodes a single seven-element symbol whose bars and spaces are each narrow or wide, and reports
 * its position in codeTable as the one decoded value. decodePattern classifies each width against
 * a cut derived from the total and looks up the resulting number in patternIndex, which each
 * constructor builds from the static codeTable. There is no stop group: isValidEnd never accepts
 * and decodeRight does nothing, so decodeLeft records the value for both directions. encodeDigits
 * maps that value to text through the masked stringTable.
 */
package com.fennovex.barcodereader.inner;

import java.util.ArrayList;
import java.util.Hashtable;

public class ShortCodeReader extends LinearReader {
	
	private static int[] codeTable;
	/**
	 * Maps each codeTable entry to its index; built per instance by buildIndex from the table the
	 * static block sets.
	 */
	private Hashtable<Integer, Integer> patternIndex;
	
	public ShortCodeReader(float relaxFactor) {
		buildIndex();
		
		this.codeType = 9;
		this.quietZoneRatio = 2;
		this.patternLength = 7;
		
		setRelaxFactor(relaxFactor);
	}

	private void buildIndex() {
		patternIndex = new Hashtable<Integer, Integer>();
		for (int i = 0; i < codeTable.length; i++)
			patternIndex.put(codeTable[i], i);
	}

	@Override
	public int countToIndex(int digitCount) {
		// Only a count of seven is accepted, and it always maps to 1.
		if (digitCount != 7)
			return -1;
		return 1;
	}

	@Override
	public boolean isChecksumUsed() {	
		return false;
	}

	@Override
	public double getLeftMargin() {
		return 1.0;
	}

	@Override
	public double getRightMargin() {
		return 1.0;
	}

	@Override
	protected boolean isValidStart(int width, int[] widthArray, int position, int zoneWidth) {
		
		if (position != 1 && zoneWidth >= widthArray[position - 1] * quietZoneRatio)
			return false;
		
		
		// At position width - 8 the start is accepted without testing the element after the group;
		// otherwise that element must be wider than half the zone width.
		if (position == width - 8)
			return true;
		if (!(widthArray[position + 7] > zoneWidth / 2))
			return false;
		return true;
	}

	@Override
	protected int decodeLeft(int width, int channel, int position, int[] widthArray, int zonePos, int zoneWidth,
			int guardSize, int errorCountLimit, int errorCount) {
		
		
		int pattern = decodePattern(widthArray, zonePos, 7, 12);
		if (pattern != -1) {
			// The same value is appended once as a left read and once as a right read, with
			// errorCount capped at errorCountLimit after each.
			appendDigits(width, channel, widthArray, zonePos, 7, zoneWidth, pattern, true, guardSize);
			if (errorCountLimit < errorCount)
				errorCount = errorCountLimit;
			appendDigits(width, channel, widthArray, zonePos, 7, zoneWidth, pattern, false, guardSize);
			if (errorCountLimit < errorCount)
				return errorCountLimit;
		}
		
		return errorCount;
	}

	@Override
	protected boolean isValidEnd(int width, int[] widthArray, int position, int zoneWidth) {
		return false;
	}

	@Override
	protected int decodeRight(int width, int channel, int position, int[] widthArray, int zonePos, int zoneWidth,
			int guardSize, int errorCountLimit, int errorCount, int stride) {
		// There is no stop group, so nothing is decoded from the right
		
		return errorCount;
	}

	@Override
	protected int[] computeNextPosition(int[] widthArray, int zonePos, int position, int zoneEnd) {
		// Slides the seven-element window by one bar and one space, dropping the first two widths
		// and adding those at zonePos + 7 and + 8.
		int currGuardEnd = position - (widthArray[zonePos] + widthArray[zonePos + 1]);
		int guardPos = zonePos + 2;
		int widthSum = widthArray[guardPos + 5] + widthArray[guardPos + 6];
		currGuardEnd += widthSum;
		return (new int[] { guardPos, currGuardEnd, zoneEnd });
	}

	@Override
	public void decodeRow(int width, int[] widthArray, DecodeResult resultTemp, DecodeResult result) {
		// Only elements 0 to 6 are read; a match emits a single value, the index into codeTable.
		int pattern = decodePattern(widthArray, 0, 7, 12);
		if (pattern != -1) {

			ArrayList<Integer> resultDigits = new ArrayList<Integer>(1);
			resultDigits.add(pattern);
			emitResult(resultDigits, resultTemp, result);

		}
	}

	private int decodePattern(int widthArray[], int startPos, int codeLength, int mostWidth) {
		int i;
		int totalWidth = 0;
		for (i = 0; i < codeLength; i++)
			totalWidth += widthArray[startPos + i];

		// Groups under 40 in total width are rejected.
		if (totalWidth < 40)
			return -1;

		int pattern = 0;
		// Dividing by six rather than seven puts the narrow/wide cut above the mean element width.
		// For widths 10, 5, 10, 5, 5, 5, 5 the total is 45, the cut is 7, the elements read
		// 2121111 and the lookup returns 0.
		int digitWidth = totalWidth / (codeLength - 1);

		for (i = 0; i < codeLength; i++) {
			pattern *= 10;
			// Each element adds one decimal digit, the first element most significant; widths
			// below a quarter of the cut or above four times it reject the group.
			if (widthArray[startPos + i] < digitWidth / 4 || widthArray[startPos + i] > digitWidth * 4)
				return -1;
			if (widthArray[startPos + i] <= digitWidth)
				pattern++;
			else
				pattern += 2;
		}

		if (patternIndex.containsKey(pattern))
			return (patternIndex.get(pattern));
		else
			return -1;
	}

	@Override
	public String encodeDigits(String digitString) {
		// The first character of digitString is used as a numeric index into stringTable[0], whose
		// six characters line up with the six codeTable entries, and the selected character
		// follows stringTable[1].
		return (stringTable[1] + stringTable[0].charAt(digitString.charAt(0)));
	}

	private static final String stringTable[];

	/* Strings are stored masked with a repeating five-value XOR cycle */
	private static String decodeString(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		String[] tempArray = new String[2];
		tempArray[0] = decodeString("\011\020z@Gl");
		tempArray[1] = decodeString("hC=\027\031\030");
		stringTable = tempArray;
		/* Patch codes 1, 2, 3, 4, 6 and T: bar, space, bar, space, bar, space, bar; 1 narrow, 2 wide */
		codeTable = new int[] { 2121111, 2111112, 2111211, 1121211, 1111212, 1121112 };
	}
}
