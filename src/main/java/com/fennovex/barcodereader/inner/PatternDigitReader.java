/*
 * Decodes rows of bar and space widths in which each group of ten elements carries two digits: one
 * from the five even-indexed elements and one from the five odd-indexed ones, each set by which of
 * its five elements are wide. decodeRow walks a whole row from a 14-element start group through
 * 10-element pairs to a 13-element stop group. decodeLeft and decodeRight read only the start or
 * the stop group for the LinearReader scanning path. All of these share decodePattern, which
 * writes into scratch arrays held on the instance. encodeDigits turns digit values into text and
 * can verify a trailing check digit.
 */
package com.fennovex.barcodereader.inner;

import java.util.ArrayList;
import java.util.Hashtable;

public class PatternDigitReader extends LinearReader {
	/**
	 * When true, checksumPosition reports the last digit and encodeDigits rejects strings whose
	 * last digit fails isCheckDigitValid.
	 */
	private boolean useChecksum;
	/**
	 * Scratch buffers overwritten by every decodePattern call: bitPattern holds '1' for wide and
	 * '0' for narrow, elementWidths is a width copy marked -1 as each widest element is taken, and
	 * oddBits and evenBits hold the two interleaved five-element halves.
	 */
	private char[] bitPattern = new char[14];
	private char[] oddBits = new char[5];
	private char[] evenBits = new char[5];
	/**
	 * Maps each five-character pattern built in the static block to its digit 0 to 9; filled once
	 * at class load.
	 */
	private static Hashtable<String, Integer> codeIndex;
	private static String[] codeStrings;
	private int[] elementWidths = new int[14];
	private ArrayList<Integer> resultDigits = new ArrayList<Integer>();

	public PatternDigitReader(boolean useChecksum, float relaxFactor) {
		this.useChecksum = useChecksum;

		this.codeType = 6;
		this.quietZoneRatio = 2;
		this.patternLength = 14;

		setRelaxFactor(relaxFactor);
	}

	@Override
	public double getLeftMargin() {
		return 0.0;
	}

	@Override
	public double getRightMargin() {
		return 0.0;
	}

	@Override
	public boolean isChecksumUsed() {
		return useChecksum;
	}

	@Override
	public int checksumPosition(String digitString) {
		if (!useChecksum)
			return -1;
		return digitString.length() - 1;
	}

	@Override
	public int countToIndex(int digitCount) {
		// Accepts only counts of at least 17 that end in 7; for example 27 gives 0, 37 gives 2 and
		// 47 gives 4.
		if (digitCount < 17 || digitCount % 10 != 7)
			return -1;
		return (digitCount - 27) / 5;
	}

	@Override
	protected boolean isValidStart(int width, int[] widthArray, int position, int zoneWidth) {
		// A start at position needs its 14 elements plus the one after them, which the last check
		// reads at position + 14.
		if (position >= width - 14)
			return false;

		/* The element before the start pattern must be wide enough to act as quiet zone */
		if (position != 1 && zoneWidth >= widthArray[position - 1] * quietZoneRatio)
			return false;

		/* The element following the start pattern must be narrower than half the pattern width */
		return widthArray[position + 14] < zoneWidth / 2;
	}

	@Override
	protected int decodeLeft(int width, int channel, int position, int[] widthArray, int zonePos, int zoneWidth,
			int guardSize, int errorCountLimit, int errorCount) {
		

		// errorCountLimit is passed as the zone width, so decodePattern uses it for the size check
		// instead of summing the 14 widths; only the first digit of the start group is kept, e.g.
		// pattern 311 gives (311 - 256) / 16 = 3.
		int pattern = decodePattern(widthArray, zonePos, 14, 18, errorCountLimit, 256, 511);
		if (pattern != -1) {
			int loCode = (pattern - 256) / 16;
			// A digit of 10 means tied widths, so nothing is appended in that case.
			if ((loCode < 10)) {
				appendDigits(width, channel, widthArray, zonePos, 14, zoneWidth, loCode, true, guardSize);
				if (errorCountLimit < errorCount)
					return errorCountLimit;
			}
		}
		
		return errorCount;
	}

	@Override
	protected boolean isValidEnd(int width, int[] widthArray, int position, int zoneWidth) {
		// zoneWidth covers 14 elements but the stop group has 13, so the trailing element's width
		// is taken off before the comparisons.
		int realWidth = zoneWidth - widthArray[position + 13];

		/* The element before the stop pattern must be narrower than half the pattern width */
		if (!(widthArray[position - 1] < realWidth / 2))
			return false;

		/* Either the row ends here or the element after the stop pattern is wide enough to act as quiet zone */
		if (position == width - 14 || realWidth < widthArray[position + 13] * quietZoneRatio)
			return true;

		return false;
	}

	@Override
	protected int decodeRight(int width, int channel, int position, int[] widthArray, int zonePos, int zoneWidth,
			int guardSize, int errorCountLimit, int errorCount, int stride) {
		
		
		
		// Reads the 13-element stop group with the zone width reduced by the element after it;
		// only its second digit is kept, e.g. pattern 567 gives (567 - 512) % 16 = 7.
		int pattern = decodePattern(widthArray, zonePos, 13, 18, errorCountLimit - widthArray[zonePos + 13], 512, 767);
		if (pattern != -1) {
			int hiCode = (pattern - 512) % 16;
			if ((hiCode < 10)) {
				appendDigits(width, channel, widthArray, zonePos, 13, zoneWidth, hiCode, false, guardSize);
				if (errorCountLimit < errorCount)
					return errorCountLimit;
			}
		}
		
		return errorCount;
	}

	@Override
	protected int[] computeNextPosition(int[] widthArray, int zonePos, int position, int zoneEnd) {
		// Slides the 14-element window forward by one bar and one space: the first two widths
		// leave the end position and the two widths just past the old window, at zonePos + 14 and
		// + 15, are added.
		int currGuardEnd = position - (widthArray[zonePos] + widthArray[zonePos + 1]);

		int guardPos = zonePos + 2;
		int widthSum = widthArray[guardPos + 12] + widthArray[guardPos + 13];
		currGuardEnd += widthSum;
		// Returns the new start index, the new end position and zoneEnd unchanged.
		return (new int[] { guardPos, currGuardEnd, zoneEnd });
	}

	/*
	 * Decodes a whole row: a 14-element start group, any number of 10-element digit pairs and a 13-element stop
	 * group. Digit values of 10 (ambiguous widths) are stored as 65535.
	 */
	@Override
	public void decodeRow(int width, int[] widthArray, DecodeResult resultTemp, DecodeResult result) {
		

		// The start group must occupy elements 0 to 13; a row where it does not decode is dropped
		// without a result.
		int pattern = decodePattern(widthArray, 0, 14, 18, -1, 256, 511);
		if (pattern >= 256 && pattern < 512) {
			resultDigits.clear();
			pattern -= 256;
			int loCode = pattern / 16;
			int hiCode = pattern % 16;
			if (loCode == 10)
				loCode = 65535;
			resultDigits.add(loCode);
			if (hiCode == 10)
				hiCode = 65535;
			resultDigits.add(hiCode);
		} else
			return;

		int currGuardEnd = 14;
		// Each pass consumes one 10-element group while more than 13 elements remain, so the loop
		// stops exactly at the stop group when the row has 14 + 10k + 13 elements; for 47 elements
		// it decodes groups at 14 and 24 and stops at 34.
		while (width - currGuardEnd > 13) {
			pattern = decodePattern(widthArray, currGuardEnd, 10, 14, -1, 0, 255);
			if (pattern < 0 || pattern >= 256)
				return;
			int loCode = pattern / 16;
			int hiCode = pattern % 16;
			if (loCode == 10)
				loCode = 65535;
			resultDigits.add(loCode);
			if (hiCode == 10)
				hiCode = 65535;
			resultDigits.add(hiCode);
			currGuardEnd += 10;
		}

		// Any other remainder means the row length does not fit that layout, so nothing is
		// emitted.
		if (width - currGuardEnd != 13)
			return;
		pattern = decodePattern(widthArray, currGuardEnd, 13, 18, -1, 512, 767);
		if (pattern >= 512 && pattern < 768) {
			pattern -= 512;
			int loCode = pattern / 16;
			int hiCode = pattern % 16;
			if (loCode == 10)
				loCode = 65535;
			resultDigits.add(loCode);
			if (hiCode == 10)
				hiCode = 65535;
			resultDigits.add(hiCode);
			// A 47-element row thus yields eight digit values: two from the start group, four from
			// the pairs and two from the stop group.
			emitResult(resultDigits, resultTemp, result);
		}
	}

	private boolean isCheckDigitValid(String digitString) {
		int sumEven, sumOdd;
		sumEven = 0;
		sumOdd = 0;
		// Digits are raw values 0 to 9, not ASCII; counting back from the check digit, every
		// second digit is weighted 3 and the rest 1. For 1, 2, 3, 6 the total is 3 * (3 + 1) + 2 +
		// 6 = 20, which passes.
		char checkDigit = digitString.charAt(digitString.length() - 1);
		for (int i = digitString.length() - 2; i >= 0; i -= 2)
			sumEven += digitString.charAt(i);
		for (int i = digitString.length() - 3; i >= 0; i -= 2)
			sumOdd += digitString.charAt(i);
		return (((sumEven * 3 + sumOdd + checkDigit) % 10 == 0));
	}

	/*
	 * Returns first digit * 16 + second digit, plus 256 for a 14-element start group or 512 for a 13-element stop
	 * group; -1 if the widths do not match. A digit of 10 means the widest elements could not be told apart.
	 */
	private int decodePattern(int widthArray[], int spacePos, int guardSize, int mostWidth, int zoneWidth,
			int zoneStart, int zoneEnd) {
		// A zoneWidth of -1 asks for the zone width to be the sum of the guardSize widths.
		int zoneInterval = zoneWidth;
		if (zoneInterval == -1) {
			zoneInterval = 0;
			for (int i = 0; i < guardSize; i++)
				zoneInterval += widthArray[spacePos + i];
		}

		/* Reject elements far narrower or wider than the expected width */
		int expectedWidth = (zoneInterval) * 3 / (mostWidth * 2);
		// For a total of 180 with mostWidth 18 the expected width is 540 / 36 = 15, so each
		// element must lie between 5 and 60.
		for (int i = 0; i < guardSize; i++) {
			if (widthArray[spacePos + i] < expectedWidth / 3)
				return -1;
			if (widthArray[spacePos + i] > expectedWidth * 4)
				return -1;
		}

		/* Mark the widest elements as wide (1), the rest as narrow (0) */

		for (int i = 0; i < guardSize; i++) {
			elementWidths[i] = widthArray[spacePos + i];
			bitPattern[i] = '0';
		}
		// Stop groups get three wide marks at even indices, other groups two; each pass takes the
		// widest remaining element and sets it to -1 so later passes skip it.
		byte fi = (byte) ((guardSize == 13) ? 3 : 2);
		int maxWidth = 0;

		for (int i = 0; i < fi; i++) {
			int maxPos = 0;
			maxWidth = 0;
			for (int j = 0; j < guardSize; j += 2)
				if (elementWidths[j] > maxWidth) {
					maxWidth = elementWidths[j];
					maxPos = j;
				}
			elementWidths[maxPos] = -1;
			bitPattern[maxPos] = '1';
		}

		// maxWidth still holds the last wide width taken; if another even element has exactly that
		// width the two cannot be told apart and the first digit becomes 10.
		boolean maxAppearSamePlace = false;
		for (int i = 0; i < guardSize; i += 2)
			if (elementWidths[i] == maxWidth)
				maxAppearSamePlace = true;

		
		// Odd-indexed elements always get two wide marks, and the same tie check feeds the second
		// digit.
		for (int i = 0; i < 2; i++) {
			int maxPos = 0;
			maxWidth = 0;
			for (int j = 1; j < guardSize; j += 2)
				if (elementWidths[j] > maxWidth) {
					maxWidth = elementWidths[j];
					maxPos = j;
				}
			elementWidths[maxPos] = -1;
			bitPattern[maxPos] = '1';
		}
		boolean minAppearSamePlace = false;
		for (int i = 1; i < guardSize; i += 2)
			if (elementWidths[i] == maxWidth)
				minAppearSamePlace = true;

		
		// A start group must begin with four narrow elements, which are then dropped so that bits
		// 0 to 9 hold the digit pair as in a 10-element group; a stop group must end wide, narrow,
		// narrow, putting its third even wide mark at index 10.
		if (guardSize == 14) {
			for (int i = 0; i < 4; i++)
				if ((bitPattern[i] != '0'))
					return -1;
			for (int i = 4; i < 14; i++)
				bitPattern[i - 4] = bitPattern[i];
		} else if (guardSize == 13
				&& !(bitPattern[10] == '1' && bitPattern[11] == '0' && bitPattern[12] == '0'))
			return -1;

		// Even positions feed oddBits and the first digit, odd positions feed evenBits and the
		// second digit.
		for (int i = 0; i < 10; i += 2) {
			oddBits[i / 2] = bitPattern[i];
			evenBits[i / 2] = bitPattern[i + 1];
		}
		String sOdd = new String(oddBits);
		String sEven = new String(evenBits);
		int lDigit = 0;
		int hDigit = 0;
		// A pattern missing from codeIndex rejects the whole group.
		if (maxAppearSamePlace)
			lDigit = 10;
		else if (codeIndex.containsKey(sOdd))
			lDigit = codeIndex.get(sOdd);
		else
			return -1;

		if (minAppearSamePlace)
			hDigit = 10;
		else if (codeIndex.containsKey(sEven))
			hDigit = codeIndex.get(sEven);
		else
			return -1;
		// For example, digits 3 and 7 in a stop group give 3 * 16 + 7 + 512 = 567.
		int result = lDigit * 16 + hDigit;
		if (guardSize == 14)
			result += 256;
		else if (guardSize == 13)
			result += 512;

		return result;
	}

	@Override
	public String encodeDigits(String digitString) {
		// With the checksum on, a failing check digit makes this return null.
		if (useChecksum && !isCheckDigitValid(digitString))
			return null;
		String temp = "";
		for (int i = 0; i < digitString.length(); i++) {
			char cDigit = digitString.charAt(i);
			// Adding '0' turns each raw digit value into its ASCII digit.
			temp += (char) (cDigit + '0');
		}
		return temp;
	}

	/* Strings are stored masked with a repeating five-value XOR cycle */
	private static String decodeString(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 121;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 114;
				break;
			case 3:
				mask = 83;
				break;
			default:
				mask = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		String[] tempArray = new String[10];
		tempArray[0] = decodeString("IfCbo");
		tempArray[1] = decodeString("HfBcn");
		tempArray[2] = decodeString("IgBcn");
		tempArray[3] = decodeString("HgBco");
		tempArray[4] = decodeString("IfCcn");
		tempArray[5] = decodeString("HfCco");
		tempArray[6] = decodeString("IgCco");
		tempArray[7] = decodeString("IfBbn");
		tempArray[8] = decodeString("HfBbo");
		tempArray[9] = decodeString("IgBbo");
		codeStrings = tempArray;
		codeIndex = null;
		codeIndex = new Hashtable<String, Integer>();
		// Each pattern maps to its array index, which becomes the digit that decodePattern
		// returns; a repeated pattern would keep the later index.
		for (int i = 0; i < codeStrings.length; i++)
			codeIndex.put(codeStrings[i], i);
	}
}
