/*
 * Tests row decoding by building rows of element widths, alternating bar and space, and handing
 * them to decodeRow. Interleaved rows use widths 2 and 5, and patch rows use 8 and 20. Each check
 * reads the decoded text from the second result.
 */
package com.fennovex.barcodereader.inner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RowDecodingTest {
    /* Interleaved 2 of 5 digits 0-9, five elements each: n narrow, w wide */
    private static final String[] I2OF5 = { "nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn", "nnnww",
            "wnnwn", "nwnwn" };

    /**
     * A wide element is 2.5 times as wide as a narrow one.
     */
    private static void add(List<Integer> widths, char element) {
        widths.add(element == 'w' ? 5 : 2);
    }

    /* Start nnnn, the digit pairs with the first digit in the bars and the second in the spaces, stop wnn */
    private static int[] interleaved(String digits, String stop) {
        // For the pair '12', the ten elements alternate between digit 1's pattern wnnnw for bars
        // and digit 2's nwnnw for spaces, giving w n n w n n n n w w after the four start
        // elements.
        List<Integer> widths = new ArrayList<Integer>();
        for (char c : "nnnn".toCharArray())
            add(widths, c);
        for (int i = 0; i < digits.length(); i += 2)
            for (int k = 0; k < 5; k++) {
                add(widths, I2OF5[digits.charAt(i) - '0'].charAt(k));
                add(widths, I2OF5[digits.charAt(i + 1) - '0'].charAt(k));
            }
        for (char c : stop.toCharArray())
            add(widths, c);
        return widths.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * decodeRow fills both results; with checksum checking on, the first holds the digits with the
     * check digit and the second holds them without it.
     */
    private static DecodeResult[] decode(LinearReader reader, int[] row) {
        DecodeResult[] results = { new DecodeResult(), new DecodeResult() };
        reader.decodeRow(row.length, row, results[0], results[1]);
        return results;
    }

    @Test
    void interleavedRowGivesItsDigitsBack() {
        DecodeResult[] results = decode(new PatternDigitReader(false, 1f), interleaved("20240531", "wnn"));
        assertEquals("20240531", results[1].getText());
        // The test expects the reader to report this row as code type 6.
        assertEquals(6, results[1].getCodeType());
    }

    @Test
    void interleavedChecksumIsVerifiedAndLeftOutOfTheValue() {
        // Check digit 7 comes from weights 3 and 1 taken from the right: 5·3 + 4 + 3·3 + 2 + 1·3 =
        // 33, and 10 − 3 = 7, so the row ending in 8 fails.
        DecodeResult[] results = decode(new PatternDigitReader(true, 1f), interleaved("123457", "wnn"));
        assertEquals("123457", results[0].getText());
        assertEquals("12345", results[1].getText());
        assertNull(decode(new PatternDigitReader(true, 1f), interleaved("123458", "wnn"))[1].getText());
    }

    @Test
    void interleavedRowWithBrokenStopOrAmbiguousWidthsGivesNothing() {
        assertNull(decode(new PatternDigitReader(false, 1f), interleaved("123456", "nnn"))[1].getText());
        int[] row = interleaved("123456", "wnn");
        // Index 18 is the third bar of digit 3 (pairs start at 4, so '34' starts at 14), and it is
        // narrow in that digit's pattern wwnnn.
        row[18] = 5; // a third wide bar in the pair "34": which of them belong to the digit cannot be told
        assertNull(decode(new PatternDigitReader(false, 1f), row)[1].getText());
    }

    @Test
    void patchCodesAreRead() {
        /* Kodak patch codes: four bars, wide 0.20 in and narrow 0.08 in, narrow spaces; 100 pixels an inch */
        String[] names = { "1", "2", "3", "4", "6", "T" };
        String[] bars = { "WWnn", "WnnW", "WnWn", "nWWn", "nnWW", "nWnW" };
        for (int i = 0; i < names.length; i++) {
            int[] row = new int[7];
            for (int k = 0; k < row.length; k++)
                row[k] = k % 2 == 0 && bars[i].charAt(k / 2) == 'W' ? 20 : 8;
            assertEquals("Patch " + names[i], decode(new ShortCodeReader(1f), row)[1].getText());
        }
        // All four bars here have the same width, and the test expects no result.
        assertNull(decode(new ShortCodeReader(1f), new int[] { 10, 4, 10, 4, 10, 4, 10 })[1].getText());
        // The bars follow the 'WnnW' layout but at a 2 to 1 ratio and only a pixel or two wide;
        // the test expects no result.
        assertNull(decode(new ShortCodeReader(1f), new int[] { 2, 1, 1, 2, 1, 1, 2 })[1].getText());
    }
}
