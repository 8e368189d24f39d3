/*
 * Tests the document resample command on 1-bit images. The direct and fast-enlarge methods copy
 * pixels, area averaging sets each block by a cut-off percentage, and scale-to-gray turns block
 * coverage into gray levels. General filter methods must keep flat areas, and bad sizes, methods
 * and formats are refused. The helpers build 1-bit images from a predicate, read single bits and
 * gray bytes straight from scanlines, and run the command with an empty rectangle.
 */
package com.ixleza.imaging.imageprocessing.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imageprocessing.ResampleMethod;
import com.ixleza.imaging.internals.BitOps;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.function.BiPredicate;

import org.junit.jupiter.api.Test;

class ResampleDocumentCommandTest {
    /**
     * Builds a w × h 1-bit image whose bit at (x, y) is set where the predicate holds.
     */
    static AtalaImage bits(int w, int h, BiPredicate<Integer, Integer> set) {
        AtalaImage image = new AtalaImage(w, h, PixelFormat.PIXEL_1BPP_INDEXED);
        PixelAccessor pa = image.getPixelMemory().acquirePixelAccessor();
        for (int y = 0; y < h; y++) {
            byte[] row = pa.acquireScanline(y);
            for (int x = 0; x < w; x++)
                BitOps.setBitInRow(row, x, set.test(x, y));
        }
        return image;
    }

    static int bit(AtalaImage image, int x, int y) {
        byte[] row = image.getPixelMemory().acquirePixelAccessor().getReadOnlyScanline(y);
        // Bits are packed most significant first: pixel x sits in byte x/8 at bit 7 − x%8. For
        // example, x = 10 is bit 5 of byte 1.
        return (row[x >> 3] >> (7 - (x & 7))) & 1;
    }

    static int gray(AtalaImage image, int x, int y) {
        // Reads byte x of row y, which is the pixel value only for 8-bit gray results.
        return image.getPixelMemory().acquirePixelAccessor().getReadOnlyScanline(y)[x] & 0xFF;
    }

    static AtalaImage run(AtalaImage src, int w, int h, ResampleDocumentMethod method, int cutOff) {
        AtalaImage out = new ResampleDocumentCommand(new Rectangle(), new Dimension(w, h), method, cutOff).apply(src)
                .getImage();
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        return out;
    }

    @Test
    void resamplesBitonalDocumentsByEachMethod() {
        // Doubling each side with either method must give out(x, y) = checker(x/2, y/2).
        AtalaImage checker = bits(8, 6, (x, y) -> (x + y) % 2 == 0);
        for (ResampleDocumentMethod m : new ResampleDocumentMethod[] { ResampleDocumentMethod.DIRECT,
                ResampleDocumentMethod.ENLARGE_FAST }) {
            AtalaImage out = run(checker, 16, 12, m, 0);
            assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, out.getPixelFormat());
            for (int y = 0; y < 12; y++)
                for (int x = 0; x < 16; x++)
                    assertEquals(bit(checker, x / 2, y / 2), bit(out, x, y), m + " " + x + "," + y);
        }
        // direct reduction takes every other pixel; fast enlarging by 1.5 gives the first pixel two places (rounded)
        AtalaImage reduced = run(checker, 4, 3, ResampleDocumentMethod.DIRECT, 0);
        assertEquals(1, bit(reduced, 1, 1));
        // The left column is set, so source column 0 fills output columns 0 and 1, and column 1
        // fills column 2.
        AtalaImage stretched = run(bits(2, 2, (x, y) -> x == 0), 3, 3, ResampleDocumentMethod.ENLARGE_FAST, 0);
        assertEquals("1,1,0", bit(stretched, 0, 2) + "," + bit(stretched, 1, 2) + "," + bit(stretched, 2, 2));

        // area average with a cut-off: blocks of 4x4 with 0, 4, 8 and 16 set pixels
        int[] counts = { 0, 4, 8, 16 };
        // Block x/4 sets pixel (x, y) when y × 4 + x%4 is below its count. The blocks therefore
        // fill 0, 1, 2 and 4 whole rows, a coverage of 0, 25, 50 and 100 percent.
        AtalaImage blocks = bits(16, 4, (x, y) -> y * 4 + x % 4 < counts[x / 4]);
        // Each row gives the cut-off, then the expected bit for each block. A block is set only
        // when its coverage exceeds the cut-off: at 25, the 25% block stays clear and the 50% one
        // is set.
        for (int[] c : new int[][] { { 0, 0, 1, 1, 1 }, { 25, 0, 0, 1, 1 }, { 50, 0, 0, 0, 1 } }) {
            AtalaImage out = run(blocks, 4, 1, ResampleDocumentMethod.AREA_AVERAGE, c[0]);
            for (int x = 0; x < 4; x++)
                assertEquals(c[x + 1], bit(out, x, 0), "cut-off " + c[0] + " block " + x);
        }
    }

    @Test
    void scalesToGrayWithEachTechnique() {
        AtalaImage halves = bits(64, 64, (x, y) -> x < 32);
        // 2x, 4x, 8x, 16x, 32x blocks and the general area average (64 -> 5: the middle pixel half covered)
        for (int size : new int[] { 32, 16, 8, 4, 2 }) {
            // Sizes 32 down to 2 are block factors 2 to 32 of the 64-pixel sides. Fully set blocks
            // give 255 and empty blocks give 0 with the default palette.
            AtalaImage out = run(halves, size, size, ResampleDocumentMethod.SCALE_TO_GRAY, 0);
            assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, out.getPixelFormat());
            assertEquals(255, gray(out, size / 2 - 1, 0), "size " + size);
            assertEquals(0, gray(out, size / 2, size - 1), "size " + size);
        }
        // Each of the 5 outputs covers 12.8 source columns. Column 2 spans 25.6 to 38.4, half on
        // each side of 32, so it gives 128.
        AtalaImage fifths = run(halves, 5, 5, ResampleDocumentMethod.SCALE_TO_GRAY, 0);
        assertEquals("255,255,128,0,0", gray(fifths, 0, 1) + "," + gray(fifths, 1, 1) + "," + gray(fifths, 2, 1) + ","
                + gray(fifths, 3, 1) + "," + gray(fifths, 4, 1));
        // 2x2 blocks of a checker are half covered; a palette with white first turns the gray round
        AtalaImage checker = bits(8, 8, (x, y) -> (x + y) % 2 == 0);
        // Each 2×2 block of a checker has two of its four pixels set, giving 128.
        assertEquals(128, gray(run(checker, 4, 4, ResampleDocumentMethod.SCALE_TO_GRAY, 0), 1, 1));
        checker.getPalette().setEntry(0, new Color(255, 255, 255));
        checker.getPalette().setEntry(1, new Color(0, 0, 0));
        // With white first in the palette, halves copies that palette to an image whose left half
        // is set, so the set pixel at (0, 0) reads 0.
        assertEquals(0, gray(run(halves(checker), 4, 4, ResampleDocumentMethod.SCALE_TO_GRAY, 0), 0, 0));

        // filters and the smooth method, enlarging: flat areas stay flat
        for (ResampleMethod m : new ResampleMethod[] { ResampleMethod.BICUBIC, ResampleMethod.BELL_SHAPE,
                ResampleMethod.ONE_BIT_SMOOTH, ResampleMethod.AREA_AVERAGE }) {
            // Area averaging is given a reduction to 24, and the other methods an enlargement to
            // 100.
            Dimension size = m == ResampleMethod.AREA_AVERAGE ? new Dimension(24, 24) : new Dimension(100, 100);
            AtalaImage out = new ResampleDocumentCommand(new Rectangle(), size, m).apply(halves).getImage();
            assertEquals(255, gray(out, 0, 0), m.toString());
            assertEquals(0, gray(out, size.width - 1, 0), m.toString());
        }
    }

    /**
     * Builds an 8×8 image with its left half set, using the palette of the image given.
     */
    static AtalaImage halves(AtalaImage palette) {
        AtalaImage image = bits(8, 8, (x, y) -> x < 4);
        image.setPalette(palette.getPalette());
        return image;
    }

    @Test
    void refusesWhatItCannotDo() {
        AtalaImage image = bits(8, 8, (x, y) -> true);
        // The command refuses a zero width, area averaging that enlarges, and fast enlarging that
        // reduces. It also refuses a cut-off of 0 through setCutOff, nearest neighbour as a
        // general method, and an 8-bit gray source.
        assertThrows(IllegalArgumentException.class, () -> run(image, 0, 4, ResampleDocumentMethod.DIRECT, 0));
        assertThrows(IllegalArgumentException.class, () -> run(image, 16, 16, ResampleDocumentMethod.AREA_AVERAGE, 0));
        assertThrows(IllegalArgumentException.class, () -> run(image, 4, 4, ResampleDocumentMethod.ENLARGE_FAST, 0));
        assertThrows(IllegalArgumentException.class, () -> new ResampleDocumentCommand().setCutOff(0));
        assertThrows(IllegalArgumentException.class, () -> new ResampleDocumentCommand(new Rectangle(),
                new Dimension(4, 4), ResampleMethod.NEAREST_NEIGHBOR).apply(image));
        assertThrows(IncompatiblePixelFormatException.class,
                () -> run(image.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE), 4, 4, ResampleDocumentMethod.DIRECT, 0));
    }
}
