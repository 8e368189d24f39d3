/*
 * Checks ResampleCommand on small images. halves builds a 16 by 16 image in a chosen BufferedImage
 * type, with the left half one colour and the right half another. resample runs a command to a
 * fixed size and checks the output size; grayRow resamples a one-row grey image and reads back its
 * 8-bit values. The tests cover flat areas under each method and format, nearest-neighbour
 * doubling, the arithmetic of bilinear, bicubic and area averaging, output pixel formats, refused
 * requests and sizes derived from a maximum.
 */
package com.ixleza.imaging.imageprocessing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

import org.junit.jupiter.api.Test;

class ResampleCommandTest {
    /**
     * A is red 0x30, green 0x60, blue 0xC0, and B is 0xF0, 0xA0, 0x20; these are also the two
     * entries of the indexed palette below.
     */
    static final int A = 0x3060C0, B = 0xF0A020;

    /** 16x16, left half A, right half B, in the given BufferedImage type. */
    static AtalaImage halves(int type, int a, int b) {
        // The two palette entries hold exactly A and B, so setRGB keeps both colours unchanged in
        // indexed images.
        BufferedImage image = type == BufferedImage.TYPE_BYTE_INDEXED
                ? new BufferedImage(16, 16, type, new IndexColorModel(8, 2, new byte[] { 0x30, (byte) 0xF0 },
                        new byte[] { 0x60, (byte) 0xA0 }, new byte[] { (byte) 0xC0, 0x20 }))
                : new BufferedImage(16, 16, type);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                image.setRGB(x, y, x < 8 ? a : b);
        return AtalaImage.fromBufferedImage(image);
    }

    static int rgb(AtalaImage image, int x, int y) {
        return image.toBufferedImage().getRGB(x, y) & 0xFFFFFF;
    }

    static AtalaImage resample(AtalaImage image, int w, int h, ResampleMethod method) {
        AtalaImage out = new ResampleCommand(new Dimension(w, h), method).apply(image).getImage();
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        return out;
    }

    @Test
    void enlargesAndReducesEveryFormatWithEveryMethodKeepingFlatAreasFlat() {
        // Each format gets two colours its type can hold exactly: grey levels 0x40 and 0xC0, and
        // black and white for one bit.
        Object[][] formats = { { BufferedImage.TYPE_INT_RGB, A, B }, { BufferedImage.TYPE_BYTE_GRAY, 0x404040, 0xC0C0C0 },
                { BufferedImage.TYPE_BYTE_INDEXED, A, B }, { BufferedImage.TYPE_BYTE_BINARY, 0, 0xFFFFFF } };
        ResampleMethod[] methods = { ResampleMethod.DEFAULT, ResampleMethod.NEAREST_NEIGHBOR, ResampleMethod.BILINEAR,
                ResampleMethod.BICUBIC, ResampleMethod.AREA_AVERAGE, ResampleMethod.MITCHELL_NETREVALLI,
                ResampleMethod.SINC_FILTER, ResampleMethod.TRAPEZOID_SIGNED, ResampleMethod.TABLE_FILTER };
        for (Object[] f : formats) {
            for (ResampleMethod m : methods) {
                int a = (Integer) f[1], b = (Integer) f[2];
                // Area averaging is refused for enlarging, so it is tried at size 8 only.
                for (int size : m == ResampleMethod.AREA_AVERAGE ? new int[] { 8 } : new int[] { 8, 32 }) {
                    AtalaImage out = resample(halves((Integer) f[0], a, b), size, size, m);
                    String where = f[0] + " " + m + " " + size;
                    // Samples the middle row at the left and right edges, far from the boundary at
                    // the centre, so filters that reach over several pixels still see a single
                    // colour.
                    assertEquals(a, rgb(out, 0, size / 2), where);
                    assertEquals(b, rgb(out, size - 1, size / 2), where);
                }
            }
        }
        // indexed sources stay indexed with nearest neighbour and bilinear, the others work in gray / colour
        assertEquals(PixelFormat.PIXEL_8BPP_INDEXED, resample(halves(BufferedImage.TYPE_BYTE_INDEXED, A, B), 32, 32,
                ResampleMethod.BILINEAR).getPixelFormat());
        assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, resample(halves(BufferedImage.TYPE_BYTE_BINARY, 0, 0xFFFFFF), 8, 8,
                ResampleMethod.BILINEAR).getPixelFormat());
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, resample(halves(BufferedImage.TYPE_BYTE_BINARY, 0, 0xFFFFFF), 8,
                8, ResampleMethod.BICUBIC).getPixelFormat());
    }

    @Test
    void twiceNearestNeighbourRepeatsEveryPixel() {
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
        // Pixel i gets i * 0x110F0D with no carry between channels; pixel 14, for example, is
        // 0xEED2B6.
        for (int i = 0; i < 15; i++)
            image.setRGB(i % 5, i / 5, i * 0x110F0D);
        for (AtalaImage source : new AtalaImage[] { AtalaImage.fromBufferedImage(image),
                AtalaImage.fromBufferedImage(image).getChangedPixelFormat(PixelFormat.PIXEL_48BPP_BGR),
                AtalaImage.fromBufferedImage(image).getChangedPixelFormat(PixelFormat.PIXEL_1BPP_INDEXED) }) {
            AtalaImage out = resample(source, 10, 6, ResampleMethod.NEAREST_NEIGHBOR);
            // Doubling means output (x, y) copies source (x / 2, y / 2); for example, output (7,
            // 5) copies source (3, 2).
            for (int y = 0; y < 6; y++)
                for (int x = 0; x < 10; x++)
                    assertEquals(rgb(source, x / 2, y / 2), rgb(out, x, y), source.getPixelFormat() + " " + x + "," + y);
        }
        ResampleCommand reused = new ResampleCommand(new Dimension(4, 4), ResampleMethod.NEAREST_NEIGHBOR);
        reused.apply(AtalaImage.fromBufferedImage(image));
        // Column 3 of a 4-pixel output from 16 columns lies in the B half.
        assertEquals(B, rgb(reused.apply(halves(BufferedImage.TYPE_INT_RGB, A, B)).getImage(), 3, 0), "used again, the command takes the whole next image");
    }

    static int[] grayRow(int[] values, int width, ResampleMethod method, PixelFormat format) {
        BufferedImage image = new BufferedImage(values.length, 1, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setPixels(0, 0, values.length, 1, values);
        AtalaImage source = AtalaImage.fromBufferedImage(image);
        if (format != source.getPixelFormat())
            source = source.getChangedPixelFormat(format);
        AtalaImage out = resample(source, width, 1, method);
        // Results are converted to 8-bit grey so that every format reads back the same way.
        if (out.getPixelFormat() != PixelFormat.PIXEL_8BPP_GRAYSCALE)
            out = out.getChangedPixelFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE);
        return out.toBufferedImage().getRaster().getPixels(0, 0, width, 1, (int[]) null);
    }

    @Test
    void interpolatesAndAveragesByTheMethodsArithmetic() {
        // These values match mapping output x to source (x + 0.5) / 2 - 0.5, which gives -0.25,
        // 0.25, 0.75 and 1.25, and so 0, 50, 150, 200 once the ends are clamped. The same mapping
        // for 4 to 8 takes output 3 to 1.25, a quarter of the way from 60 to 120, giving the 75
        // checked next.
        assertArrayEquals(new int[] { 0, 50, 150, 200 },
                grayRow(new int[] { 0, 200 }, 4, ResampleMethod.BILINEAR, PixelFormat.PIXEL_8BPP_GRAYSCALE));
        // cubic convolution reproduces a straight ramp inside the image, as bilinear does
        for (ResampleMethod m : new ResampleMethod[] { ResampleMethod.BILINEAR, ResampleMethod.BICUBIC })
            assertEquals(75, grayRow(new int[] { 0, 60, 120, 180 }, 8, m, PixelFormat.PIXEL_8BPP_GRAYSCALE)[3]);
        // a step: bicubic overshoots where bilinear does not
        int[] step = { 0, 0, 200, 200 };
        // Output 2 maps to source 0.75, between the two zeros, and output 5 maps to 2.25, between
        // the two 200s, so bilinear gives exactly 0 and 200 there.
        assertEquals(0, grayRow(step, 8, ResampleMethod.BILINEAR, PixelFormat.PIXEL_8BPP_GRAYSCALE)[2]);
        assertEquals(200, grayRow(step, 8, ResampleMethod.BILINEAR, PixelFormat.PIXEL_8BPP_GRAYSCALE)[5]);
        assertEquals(214, grayRow(step, 8, ResampleMethod.BICUBIC, PixelFormat.PIXEL_8BPP_GRAYSCALE)[5]);
        // Each output covers two inputs: (0 + 100) / 2 = 50 and (200 + 40) / 2 = 120. In the loop
        // below, each output covers 1.5 inputs: (0 + 0.5 * 90) / 1.5 = 30 and (0.5 * 90 + 30) /
        // 1.5 = 50.
        assertArrayEquals(new int[] { 50, 120 },
                grayRow(new int[] { 0, 100, 200, 40 }, 2, ResampleMethod.AREA_AVERAGE, PixelFormat.PIXEL_8BPP_GRAYSCALE));
        // partly covered pixels count by the part covered; two-byte channels the same
        for (PixelFormat f : new PixelFormat[] { PixelFormat.PIXEL_8BPP_GRAYSCALE, PixelFormat.PIXEL_16BPP_GRAYSCALE })
            assertArrayEquals(new int[] { 30, 50 }, grayRow(new int[] { 0, 90, 30 }, 2, ResampleMethod.AREA_AVERAGE, f));
    }

    @Test
    void refusesWhatItCannotDo() {
        AtalaImage color = halves(BufferedImage.TYPE_INT_RGB, A, B);
        // A zero width is refused as soon as the command is built.
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand(new Dimension(0, 5), ResampleMethod.BILINEAR));
        // A command with neither a size nor a maximum is refused when it is applied.
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand().apply(color));
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand().setMaxSize(0));
        // Area averaging cannot enlarge 16 to 32.
        assertThrows(IllegalArgumentException.class, () -> resample(color, 32, 32, ResampleMethod.AREA_AVERAGE));
        ResampleCommand averageByMax = new ResampleCommand(ResampleMethod.AREA_AVERAGE);
        averageByMax.setMaxSize(32);
        assertThrows(IllegalArgumentException.class, () -> averageByMax.apply(color), "area average cannot enlarge to the maximum size");
        // One-bit smoothing refuses a colour image with IncompatiblePixelFormatException, and
        // B_SPLINE refuses 48-bit colour with IllegalArgumentException.
        assertThrows(IncompatiblePixelFormatException.class, () -> resample(color, 8, 8, ResampleMethod.ONE_BIT_SMOOTH));
        assertThrows(IllegalArgumentException.class,
                () -> resample(color.getChangedPixelFormat(PixelFormat.PIXEL_48BPP_BGR), 8, 8, ResampleMethod.B_SPLINE));
        // with only a maximum size, the longer side gets it
        ResampleCommand byMax = new ResampleCommand(ResampleMethod.BILINEAR);
        byMax.setMaxSize(4);
        AtalaImage wide = AtalaImage.fromBufferedImage(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB));
        // A 16 by 8 image with maximum 4 gives 4 by 2, and getDestSize reports the size derived
        // for the last image.
        assertEquals(new Dimension(4, 2), new Dimension(byMax.apply(wide).getImage().getWidth(), byMax.getDestSize().height));
        AtalaImage tall = AtalaImage.fromBufferedImage(new BufferedImage(8, 16, BufferedImage.TYPE_INT_RGB));
        assertEquals(new Dimension(2, 4), new Dimension(byMax.apply(tall).getImage().getWidth(), byMax.getDestSize().height), "derived again for each image");
        // A square 8 by 8 region of the wide image gives 4 by 4.
        byMax.setSourceRect(new Rectangle(0, 0, 8, 8));
        assertEquals(new Dimension(4, 4), new Dimension(byMax.apply(wide).getImage().getWidth(), byMax.getDestSize().height), "the region's shape");
    }
}
