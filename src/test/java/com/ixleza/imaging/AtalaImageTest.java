/*
 * Tests AtalaImage pixel-format conversion, the PixelFormatUtilities table, CMYK and colour
 * helpers, channel splitting, allocated copies and argument refusals. pattern lays eight known
 * colours over a 4x2 RGB image, with colour i at column i % 4 and row i / 4. rgb reads colour i
 * back the same way without its alpha byte. Most tests convert away from a format and back to
 * 24-bit or 8-bit gray, then compare each pixel with the source within a per-format tolerance.
 */
package com.ixleza.imaging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.imageprocessing.Channels;

import java.awt.Dimension;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class AtalaImageTest {
    /**
     * Red, green, blue, white, black, mid gray and two mixed colours, filling the 4x2 image row by
     * row.
     */
    private static final int[] COLORS = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF, 0x000000, 0x808080, 0x204060, 0xC0A020 };

    private static BufferedImage pattern() {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < COLORS.length; i++)
            image.setRGB(i % 4, i / 4, COLORS[i]);
        return image;
    }

    private static int rgb(BufferedImage image, int i) {
        // getRGB always sets the alpha byte, so it is masked off to compare plain RGB.
        return image.getRGB(i % 4, i / 4) & 0xFFFFFF;
    }

    @Test
    void changesPixelFormatsAndBackToABufferedImage() {
        AtalaImage color = AtalaImage.fromBufferedImage(pattern());
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, color.getPixelFormat());
        // Four pixels of 3 bytes make 12, already a multiple of 4, so the row has no padding.
        assertEquals(12, color.getRowStride());

        AtalaImage gray = color.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE);
        BufferedImage grayOut = gray.toBufferedImage();
        assertEquals(BufferedImage.TYPE_BYTE_GRAY, grayOut.getType());
        for (int i = 0; i < COLORS.length; i++) {
            int c = COLORS[i];
            // The expected gray is the rounded mean of the three components. For example, 0x204060
            // gives (32 + 64 + 96) / 3 = 64, and 0xC0A020 gives (192 + 160 + 32) / 3 = 128.
            int mean = Math.round((((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF)) / 3f);
            assertTrue(Math.abs(grayOut.getRaster().getSample(i % 4, i / 4, 0) - mean) <= 1, "gray of pixel " + i);
        }

        AtalaImage bitonal = gray.getChangedPixelFormat(PixelFormat.PIXEL_1BPP_INDEXED);
        assertEquals(2, bitonal.getPalette().getColors());
        BufferedImage bits = bitonal.toBufferedImage();
        // From the grays 85, 85, 85, 255, 0, 128, 64 and 128, the values 128 and 255 become white,
        // while 0, 64 and 85 become black.
        int[] expected = { 0x000000, 0x000000, 0x000000, 0xFFFFFF, 0x000000, 0xFFFFFF, 0x000000, 0xFFFFFF };
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], rgb(bits, i), "1-bit pixel " + i);

        AtalaImage back = bitonal.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        assertEquals(24, back.getColorDepth());
        BufferedImage out = back.toBufferedImage();
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], rgb(out, i));
        // The converted image reports a horizontal resolution of 96, although the source
        // BufferedImage carried none.
        assertEquals(96, back.getResolution().getX());

        // A 1x1 image with a gray component colour model, a non-premultiplied alpha channel and a
        // 2-band byte raster.
        BufferedImage grayAlpha = new BufferedImage(new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true,
                false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE), Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 1, 1, 2, null), false, null);
        // The bands are gray 128 and alpha 255.
        grayAlpha.getRaster().setPixel(0, 0, new int[] { 128, 255 });
        assertEquals(128, AtalaImage.fromBufferedImage(grayAlpha).getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE)
                .toBufferedImage().getRaster().getSample(0, 0, 0), "a gray and alpha pixel keeps its gray");
    }

    @Test
    void everyFormatKeepsTheColoursItCanHold() {
        AtalaImage source = AtalaImage.fromBufferedImage(pattern());
        // Each format is converted from 24-bit and back again. Every red, green and blue byte must
        // come back within 2 of the original.
        for (PixelFormat format : new PixelFormat[] { PixelFormat.PIXEL_32BPP_BGR, PixelFormat.PIXEL_32BPP_BGRA,
                PixelFormat.PIXEL_32BPP_CMYK, PixelFormat.PIXEL_48BPP_BGR, PixelFormat.PIXEL_64BPP_BGRA }) {
            BufferedImage out = source.getChangedPixelFormat(format).getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR)
                    .toBufferedImage();
            for (int i = 0; i < COLORS.length; i++) {
                int a = COLORS[i], b = rgb(out, i);
                // Shifts of 0, 8 and 16 select the blue, green and red bytes.
                for (int shift = 0; shift < 24; shift += 8)
                    assertTrue(Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) <= 2, format + " pixel " + i);
            }
        }
        // The gray formats are checked against the 8-bit gray image instead of the colour source.
        AtalaImage gray = source.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE);
        for (PixelFormat format : new PixelFormat[] { PixelFormat.PIXEL_16BPP_GRAYSCALE,
                PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA, PixelFormat.PIXEL_8BPP_INDEXED, PixelFormat.PIXEL_4BPP_INDEXED }) {
            BufferedImage out = gray.getChangedPixelFormat(format).getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE)
                    .toBufferedImage();
            // 4-bit indexed holds at most 16 palette entries, so its grays may be off by up to 9,
            // while the other formats may be off by 1.
            int tolerance = format == PixelFormat.PIXEL_4BPP_INDEXED ? 9 : 1;
            for (int i = 0; i < COLORS.length; i++)
                assertTrue(Math.abs(out.getRaster().getSample(i % 4, i / 4, 0)
                        - gray.toBufferedImage().getRaster().getSample(i % 4, i / 4, 0)) <= tolerance, format + " pixel " + i);
        }
    }

    @Test
    void colourImagesGetAColourPaletteInIndexedFormats() {
        AtalaImage source = AtalaImage.fromBufferedImage(pattern());
        for (PixelFormat format : new PixelFormat[] { PixelFormat.PIXEL_8BPP_INDEXED, PixelFormat.PIXEL_4BPP_INDEXED }) {
            BufferedImage out = source.getChangedPixelFormat(format).toBufferedImage();
            // Only the first five colours (red, green, blue, white, black) must come back exactly;
            // the other three are left unchecked.
            for (int i = 0; i < 5; i++)
                assertEquals(COLORS[i], rgb(out, i), format + " pixel " + i);
        }
        // Reducing an 8-bit colour palette to 4 bits must keep those same five colours.
        BufferedImage fromIndexed = source.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_INDEXED)
                .getChangedPixelFormat(PixelFormat.PIXEL_4BPP_INDEXED).toBufferedImage();
        for (int i = 0; i < 5; i++)
            assertEquals(COLORS[i], rgb(fromIndexed, i), "a colour palette's image to 4-bit, pixel " + i);
    }

    @Test
    void pixelFormatUtilitiesAndCmykAnswerForEachFormat() {
        // Each row is bits per pixel, channels per pixel and bits per channel, in the order of
        // PixelFormat.values().
        int[][] table = { { 1, 1, 1 }, { 4, 1, 4 }, { 8, 1, 8 }, { 8, 1, 8 }, { 16, 1, 16 }, { 16, 2, 8 }, { 24, 3, 8 },
                { 32, 3, 8 }, { 32, 4, 8 }, { 32, 4, 8 }, { 48, 3, 16 }, { 64, 4, 16 } };
        PixelFormat[] formats = PixelFormat.values();
        // Pinning the count keeps the table aligned with the enum.
        assertEquals(12, formats.length);
        for (int i = 0; i < formats.length; i++) {
            assertArrayEquals(table[i], new int[] { PixelFormatUtilities.bitsPerPixel(formats[i]),
                    PixelFormatUtilities.channelsPerPixel(formats[i]), PixelFormatUtilities.bitsPerChannel(formats[i]) },
                    formats[i].toString());
            // The static rowStride must agree with a real 5-pixel-wide image in each format.
            assertEquals(new AtalaImage(5, 1, formats[i]).getRowStride(), PixelFormatUtilities.rowStride(formats[i], 5));
        }
        assertTrue(PixelFormatUtilities.isGray(PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA));
        assertTrue(PixelFormatUtilities.isColorMapped(PixelFormat.PIXEL_4BPP_INDEXED));
        assertTrue(!PixelFormatUtilities.isRGBColor(PixelFormat.PIXEL_32BPP_CMYK));
        // Two 24-bit pixels take 6 bytes, which rounds up to 8, so rows are padded to a multiple
        // of 4 bytes.
        assertEquals(8, PixelFormatUtilities.rowStride(PixelFormat.PIXEL_24BPP_BGR, 2));

        CmykColor red = new CmykColor(new Color(255, 0, 0));
        // Pure red has no cyan or black and full magenta and yellow, and it converts back to
        // exactly (255, 0, 0).
        assertArrayEquals(new int[] { 0, 255, 255, 0 }, new int[] { red.getC(), red.getM(), red.getY(), red.getK() });
        assertEquals(new Color(255, 0, 0), red.getRgb());
        // With only black at 127, green comes out as 255 - 127 = 128.
        assertEquals(128, new CmykColor(0, 0, 0, 127).getRgb().getG());
        // Equal components make the result the same whichever byte order the BGR packing uses.
        assertEquals(0x7F7F7F, ColorConverter.colorToBGR(new Color(127, 127, 127)));
        // White maps to the largest 16-bit gray.
        assertEquals((short) 0xFFFF, ColorConverter.colorTo2ByteGrayscale(new Color(255, 255, 255)));
    }

    @Test
    void splitsChannelsAndMakesAllocatedCopies() {
        BufferedImage argb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // Pixel 0 has alpha 0x80, so the image has real transparency and is read as 32-bit BGRA.
        argb.setRGB(0, 0, 0x80102030);
        argb.setRGB(1, 0, 0xFF405060);
        AtalaImage image = AtalaImage.fromBufferedImage(argb);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, image.getPixelFormat());
        // Only channels 1 and 4 are asked for; the array slot of a channel not asked for is null.
        AtalaImage[] channels = image.splitChannels(EnumSet.of(Channels.CHANNEL_1, Channels.CHANNEL_4));
        assertNull(channels[1]);
        // A scanline can be longer than the two pixels, so only the first two bytes are compared.
        // Channel 1 holds the blue bytes 0x30 and 0x60.
        assertArrayEquals(new byte[] { 0x30, 0x60 }, java.util.Arrays.copyOf(channels[0].getPixelMemory()
                .acquirePixelAccessor().getReadOnlyScanline(0), 2));
        // Channel 4 holds the alpha bytes 0x80 and 0xFF.
        assertArrayEquals(new byte[] { (byte) 0x80, (byte) 0xFF }, java.util.Arrays.copyOf(channels[3].getPixelMemory()
                .acquirePixelAccessor().getReadOnlyScanline(0), 2));
        // Converting back keeps the half-transparent pixel exactly, with its alpha and colour
        // bytes unchanged.
        assertEquals(0x80102030, image.toBufferedImage().getRGB(0, 0));

        AtalaImage indexed = new AtalaImage(3, 3, PixelFormat.PIXEL_8BPP_INDEXED);
        indexed.getPalette().setEntry(1, new Color(9, 8, 7));
        // The copy takes the new 7x5 size but carries the source's palette.
        AtalaImage copy = indexed.getAllocatedCopy(new Dimension(7, 5));
        assertEquals(7, copy.getWidth());
        assertEquals(new Color(9, 8, 7), copy.getPalette().getEntry(1));
        // Changing the source's palette afterwards does not reach the copy.
        indexed.getPalette().setEntry(1, new Color(0, 0, 0));
        assertEquals(new Color(9, 8, 7), copy.getPalette().getEntry(1));
    }

    @Test
    void refusesWhatItCannotDo() {
        AtalaImage image = new AtalaImage(2, 2, PixelFormat.PIXEL_24BPP_BGR);
        // Converting to the format the image already has is refused.
        assertThrows(IncompatiblePixelFormatException.class, () -> image.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR));
        // A width of 0 is out of range.
        assertThrows(ArgumentOutOfRangeException.class, () -> new AtalaImage(0, 2, PixelFormat.PIXEL_24BPP_BGR));
        // A 1-bit indexed image cannot be split into channels.
        assertThrows(IncompatiblePixelFormatException.class, () -> new AtalaImage(2, 2, PixelFormat.PIXEL_1BPP_INDEXED)
                .splitChannels(EnumSet.of(Channels.CHANNEL_1)));
        // CHANNEL_4 does not exist in a 3-channel 24-bit image.
        assertThrows(ArgumentOutOfRangeException.class, () -> image.splitChannels(EnumSet.of(Channels.CHANNEL_4)));
    }
}
