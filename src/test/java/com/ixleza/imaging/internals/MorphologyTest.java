/*
 * Tests the hit-or-miss operation behind the document hit-or-miss command, and the check that
 * masks are square and of odd size. The source image is drawn from strings, masks are wrapped as
 * 3×3 records, and the result is scanned bit by bit into a list of matching positions. The pixel
 * memory tracker confirms that any temporary images are freed.
 */
package com.ixleza.imaging.internals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.document.BorderRemovalResults;
import com.ixleza.imaging.imageprocessing.document.DocumentHitOrMissCommand;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.imaging.memory.PixelMemoryTracker;
import com.ixleza.licensing.IxlezaLicenseException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MorphologyTest {
    /**
     * '#' marks a set pixel in a 10×8 image. It holds lone pixels at (2, 1) and (7, 4), a
     * horizontal pair at (6, 2)–(7, 2), a vertical pair at (3, 4)–(3, 5), and a corner pixel at
     * (0, 7).
     */
    static final String[] PATTERN = {
            "..........",
            "..#.......",
            "......##..",
            "..........",
            "...#...#..",
            "...#......",
            "..........",
            "#........." };

    static AtalaImage image(String[] rows) {
        AtalaImage image = new AtalaImage(rows[0].length(), rows.length, PixelFormat.PIXEL_1BPP_INDEXED);
        PixelAccessor pa = image.getPixelMemory().acquirePixelAccessor();
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                BitOps.setBitInRow(pa.acquireScanline(y), x, rows[y].charAt(x) == '#');
        return image;
    }

    /**
     * Wraps a 3×3 item array in the record the hit-or-miss call takes, with the same 3, 3, 1, 1
     * arguments for every mask here.
     */
    static MorphoHelpers.MatrixRec mask(int[][] items) {
        return new MorphoHelpers.MatrixRec(new IntegerMatrix(items), 3, 3, 1, 1);
    }

    @Test
    void hitOrMissFindsExactlyTheMatchingPositions() {
        // Both the command and the results type throw the licence exception on construction, so
        // the test calls Morphology directly.
        assertThrows(IxlezaLicenseException.class, DocumentHitOrMissCommand::new);
        assertThrows(IxlezaLicenseException.class, BorderRemovalResults::new);

        // what DocumentHitOrMissCommand does past its licence check: set centre, clear ring = isolated pixels
        AtalaImage source = image(PATTERN);
        AtalaImage result = new AtalaImage(10, 8, PixelFormat.PIXEL_1BPP_INDEXED);
        // Memory in use is taken before the call so that any temporary images left allocated would
        // show as a difference afterwards.
        long before = PixelMemoryTracker.getMemory().getMemoryInUse();
        PixelAccessor src = source.getPixelMemory().acquirePixelAccessor();
        // The first mask needs the centre set and the second needs all eight neighbours clear, so
        // only pixels with no set neighbour match.
        Morphology.hitOrMiss(mask(new int[][] { { 0, 0, 0 }, { 0, 1, 0 }, { 0, 0, 0 } }),
                mask(new int[][] { { 1, 1, 1 }, { 1, 0, 1 }, { 1, 1, 1 } }), new PixelSource(src, 0, 0, 1, 1, 4),
                result.getPixelMemory().acquirePixelAccessor(), 10, 8, null, null);
        assertEquals(before, PixelMemoryTracker.getMemory().getMemoryInUse(), "temporary images freed");
        PixelSource out = new PixelSource(result.getPixelMemory().acquirePixelAccessor(), 0, 0, 1, 1, 1);
        List<String> found = new ArrayList<String>();
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 10; x++)
                if (out.getPixel1Bit(x, y) != 0)
                    found.add(x + "," + y);
        // pairs do not match; beyond the edges reads the edge pixel, so the corner pixel is not isolated
        assertEquals(List.of("2,1", "7,4"), found);

        // a vertical pair: both rows set under the centre column
        AtalaImage pairs = new AtalaImage(10, 8, PixelFormat.PIXEL_1BPP_INDEXED);
        // Here the centre and the pixel below must be set, while the pixel above and the side
        // columns must be clear. (3, 4) matches. (3, 5) has nothing below it, (2, 1) is alone, and
        // (6, 2) has a set neighbour at its right.
        Morphology.hitOrMiss(mask(new int[][] { { 0, 0, 0 }, { 0, 1, 0 }, { 0, 1, 0 } }),
                mask(new int[][] { { 0, 1, 0 }, { 1, 0, 1 }, { 1, 0, 1 } }), new PixelSource(src, 0, 0, 1, 1, 4),
                pairs.getPixelMemory().acquirePixelAccessor(), 10, 8, null, null);
        PixelSource pairBits = new PixelSource(pairs.getPixelMemory().acquirePixelAccessor(), 0, 0, 1, 1, 1);
        assertEquals(1, pairBits.getPixel1Bit(3, 4));
        assertEquals(0, pairBits.getPixel1Bit(3, 5) + pairBits.getPixel1Bit(2, 1) + pairBits.getPixel1Bit(6, 2));
    }

    @Test
    void masksMustBeSquareAndOfOddSize() {
        IntegerMatrix odd = new IntegerMatrix(new int[][] { { 1 } });
        // A 1×1 mask is accepted and the same object is returned. A null mask, a 1×2 non-square
        // mask and a 2×2 even-sized mask throw IllegalArgumentException.
        assertTrue(Morphology.checkMask(odd, "m") == odd);
        assertThrows(IllegalArgumentException.class, () -> Morphology.checkMask(null, "m"));
        assertThrows(IllegalArgumentException.class, () -> Morphology.checkMask(new IntegerMatrix(new int[][] { { 1, 1 } }), "m"));
        assertThrows(IllegalArgumentException.class,
                () -> Morphology.checkMask(new IntegerMatrix(new int[][] { { 1, 1 }, { 1, 1 } }), "m"));
    }
}
