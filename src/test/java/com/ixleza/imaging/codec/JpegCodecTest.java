/*
 * Tests JpegDecoder and JpegEncoder.copyJpegWithNewMarkers on JPEGs produced by ImageIO. The jpeg
 * helper draws a gradient, sets the JFIF density to 300 dpi and inserts an APP1 Exif segment and a
 * comment segment right after the JFIF segment. Decoding must report the size, pixel format and
 * resolution, and give the same pixels as ImageIO. Copying must drop the two inserted segments yet
 * keep the resolution and pixels. Truncated or non-JPEG bytes must be refused.
 */
package com.ixleza.imaging.codec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class JpegCodecTest {
    /** A JPEG of the Java runtime's, with a JFIF marker of 300 dpi followed by an Exif marker and a comment. */
    static byte[] jpeg(int type, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, type);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, x * 15 << 16 | y * 30 << 8 | 128);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, "jpeg", plain));
        byte[] file = plain.toByteArray();
        // the JFIF segment starts at 4: units at 13, densities at 14 and 16
        file[13] = 1;
        // 300 is 0x012C, so the high bytes become 1 and the low bytes become 0x2C, for both the
        // horizontal and vertical densities.
        file[14] = file[16] = 300 >> 8;
        file[15] = file[17] = (byte) 300;
        ByteArrayOutputStream marked = new ByteArrayOutputStream();
        // The first 20 bytes are the 2-byte start marker plus the 18-byte JFIF segment with no
        // thumbnail, so the new segments go right after JFIF.
        marked.write(file, 0, 20);
        // An APP1 segment whose length of 8 covers its two length bytes and "Exif" followed by two
        // zero bytes, 10 bytes in all.
        marked.write(new byte[] { (byte) 0xFF, (byte) 0xE1, 0, 8, 'E', 'x', 'i', 'f', 0, 0 });
        // A comment segment whose length of 6 covers its two length bytes and "note", 8 bytes in
        // all. Together with the APP1 segment, 18 bytes are inserted.
        marked.write(new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 6, 'n', 'o', 't', 'e' });
        marked.write(file, 20, file.length - 20);
        return marked.toByteArray();
    }

    private static int[] pixels(BufferedImage image) {
        // Packed ARGB values, row by row.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void decodesAJpeg() throws Exception {
        byte[] file = jpeg(BufferedImage.TYPE_3BYTE_BGR, 16, 8);
        JpegDecoder decoder = new JpegDecoder();
        assertTrue(decoder.isValidFormat(new ByteArrayImageInputStream(file)));
        ImageInfo info = decoder.getImageInfo(new ByteArrayImageInputStream(file));
        assertEquals(16, info.getSize().width);
        assertEquals(8, info.getSize().height);
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, info.getPixelFormat());
        // A delta of 0 means the resolution must be exactly 300.
        assertEquals(300, info.getResolution().getY(), 0);
        assertEquals(ResolutionUnit.DOTS_PER_INCH, info.getResolution().getUnits());
        AtalaImage image = decoder.read(new ByteArrayImageInputStream(file), null);
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, image.getPixelFormat());
        assertEquals(300, image.getResolution().getX(), 0);
        // The decoded pixels must equal ImageIO's own decoding of the same bytes, value for value.
        assertArrayEquals(pixels(ImageIO.read(new ByteArrayInputStream(file))), pixels(image.toBufferedImage()));
        // A JPEG written from a gray image reports 8-bit grayscale.
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, decoder.getImageInfo(
                new ByteArrayImageInputStream(jpeg(BufferedImage.TYPE_BYTE_GRAY, 4, 4))).getPixelFormat());
    }

    /** The copy has a JFIF marker of the same resolution, no Exif marker or comment, and the same pixels. */
    @Test
    void copiesAJpegWithNewMarkers() throws Exception {
        byte[] file = jpeg(BufferedImage.TYPE_3BYTE_BGR, 16, 8);
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        JpegEncoder.copyJpegWithNewMarkers(new ByteArrayImageInputStream(file), out);
        byte[] copy = out.toArray();
        // The copy is the 18 inserted bytes shorter, so it dropped the Exif and comment segments
        // and kept a JFIF segment of the same size.
        assertEquals(file.length - 18, copy.length);
        assertEquals(300, new JpegDecoder().getImageInfo(new ByteArrayImageInputStream(copy)).getResolution().getX(), 0);
        // Only markers change; the pixels decode exactly as before.
        assertArrayEquals(pixels(ImageIO.read(new ByteArrayInputStream(file))), pixels(ImageIO.read(new ByteArrayInputStream(copy))));
    }

    @Test
    void truncatedAndNonJpegStreamsAreRefused() throws Exception {
        // Cutting at 20 bytes keeps only the start marker and JFIF segment, with no frame header
        // left to describe the image.
        byte[] cut = Arrays.copyOf(jpeg(BufferedImage.TYPE_3BYTE_BGR, 16, 8), 20);
        assertThrows(CodecException.class, () -> new JpegDecoder().getImageInfo(new ByteArrayImageInputStream(cut)));
        byte[] text = "Just some text, not an image.".getBytes("US-ASCII");
        // Plain text is not taken as a JPEG, and copying it throws CodecException.
        assertFalse(new JpegDecoder().isValidFormat(new ByteArrayImageInputStream(text)));
        assertThrows(CodecException.class, () -> JpegEncoder.copyJpegWithNewMarkers(new ByteArrayImageInputStream(text),
                new MemoryImageOutputStream()));
    }
}
