/*
 * Checks the BMP codec against files from the Java ImageIO BMP writer. indexed builds a palette
 * image with long runs, bmp writes it with the writer's default or an explicit RLE compression,
 * and intAt reads little-endian header fields. The tests cover licence refusal, decoding of the
 * written RLE data by Rle8Decoder and Rle4Decoder, hand-made RLE bytes with a delta and with bad
 * runs, and a BmpHeader plus raw scanlines read back by ImageIO.
 */
package com.ixleza.imaging.codec.bmp;

import static com.ixleza.imaging.Refusal.assertRefused;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.BmpDecoder;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.jupiter.api.Test;

class BmpCodecTest {
    /** An indexed image whose pixel (x, y) has index (x / 50 + y) % colours: long runs, as RLE likes. */
    private static BufferedImage indexed(int bits, int width, int height) {
        int colours = 1 << bits;
        byte[] r = new byte[colours], g = new byte[colours], b = new byte[colours];
        // Fills a grey ramp from 0 to 255: with 16 colours, index 1 is 17 and index 15 is 255.
        for (int i = 0; i < colours; i++)
            r[i] = g[i] = b[i] = (byte) (i * 255 / (colours - 1));
        // For depths below 8, TYPE_BYTE_BINARY packs several pixels into each byte.
        BufferedImage image = new BufferedImage(width, height, bits == 8 ? BufferedImage.TYPE_BYTE_INDEXED
                : BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(bits, colours, r, g, b));
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.getRaster().setSample(x, y, 0, (x / 50 + y) % colours);
        return image;
    }

    private static byte[] bmp(BufferedImage image, String compression) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("bmp").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the cache stream flushes it into bytes before toByteArray reads them.
        try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        return bytes.toByteArray();
    }

    private static int intAt(byte[] data, int offset) {
        // Offset 10 holds the start of the pixel data, and offset 30 holds the compression field
        // of the info header.
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    void readingAndWritingBitmapsNeedsALicence() throws Exception {
        byte[] file = bmp(indexed(8, 8, 2), null);
        // Format detection works without a licence; the decoding and encoding calls below are
        // refused.
        assertTrue(new BmpDecoder().isValidFormat(new ByteArrayImageInputStream(file)));
        assertThrows(IxlezaLicenseException.class, () -> new BmpDecoder().read(new ByteArrayImageInputStream(file), null));
        assertRefused(() -> new AtalaImage(new ByteArrayImageInputStream(file), null));
        assertThrows(IxlezaLicenseException.class,
                () -> new com.ixleza.imaging.codec.bmp.BmpDecoder(new ByteArrayImageInputStream(file)));
        AtalaImage image = new AtalaImage(8, 2, PixelFormat.PIXEL_8BPP_INDEXED);
        assertThrows(IxlezaLicenseException.class,
                () -> new BmpEncoder(new BmpHeader(image), null, PixelFormat.PIXEL_8BPP_INDEXED, null, 8, 2, 1.0));
    }

    @Test
    void decodesRle8AndRle4Rows() throws Exception {
        for (int bits : new int[] { 8, 4 }) {
            BufferedImage source = indexed(bits, 300, 5);
            byte[] file = bmp(source, bits == 8 ? "BI_RLE8" : "BI_RLE4");
            // Compression code 1 is BI_RLE8 and 2 is BI_RLE4, so this checks that the writer used
            // the requested type.
            assertEquals(bits == 8 ? 1 : 2, intAt(file, 30), "compression");
            // Rows are padded to 32-bit words: 300 pixels at 8 bits give (2400 + 31) / 32 * 4 =
            // 300 bytes, and at 4 bits (1200 + 31) / 32 * 4 = 152.
            int stride = (300 * bits + 31) / 32 * 4;
            ByteArrayImageInputStream stream = new ByteArrayImageInputStream(file);
            // The decoders read from wherever the stream stands, so it is first moved to the pixel
            // data.
            stream.seek(intAt(file, 10));
            byte[] row = new byte[stride];
            Object decoder = bits == 8 ? new Rle8Decoder(stream, stride, 5) : new Rle4Decoder(stream, stride, 5);
            // BMP stores rows bottom-up, so the first decoded scanline is image row 4.
            for (int y = 4; y >= 0; y--) {
                if (decoder instanceof Rle8Decoder)
                    ((Rle8Decoder) decoder).decodeNextScanline(row);
                else
                    ((Rle4Decoder) decoder).decodeNextScanline(row);
                for (int x = 0; x < 300; x++) {
                    // At 4 bits the even column sits in the high nibble, so column 3 is the low
                    // nibble of row[1].
                    int index = bits == 8 ? row[x] & 0xFF : (row[x / 2] >> (x % 2 == 0 ? 4 : 0)) & 0xF;
                    assertEquals(source.getRaster().getSample(x, y, 0), index, bits + "-bit row " + y + " x " + x);
                }
            }
        }
    }

    @Test
    void aDeltaMovesOnFromTheCurrentColumn() throws Exception {
        // two pixels, then a move one right and one down: the next row's pixel stands in column 3
        byte[] rle = { 2, 0x77, 0, 2, 1, 1, 1, (byte) 0x99, 0, 1 };
        // Read as RLE8, the bytes 2, 0x77 are a two-pixel run; 0, 2 is the delta escape, followed
        // by a move of 1 right and 1 down; 1, 0x99 is a one-pixel run; and 0, 1 ends the bitmap.
        Rle8Decoder rle8 = new Rle8Decoder(new ByteArrayImageInputStream(rle), 8, 2);
        byte[] row = new byte[8];
        rle8.decodeNextScanline(row);
        // A fresh zeroed array shows that the columns skipped by the delta stay 0.
        rle8.decodeNextScanline(row = new byte[8]);
        assertArrayEquals(new byte[] { 0, 0, 0, (byte) 0x99, 0, 0, 0, 0 }, row);
        // Read as RLE4 on an eight-pixel, 4-byte row, 0x99 draws one nibble, which lands in the
        // low half of byte 1 because column 3 is odd.
        Rle4Decoder rle4 = new Rle4Decoder(new ByteArrayImageInputStream(rle), 4, 2);
        rle4.decodeNextScanline(row);
        rle4.decodeNextScanline(row = new byte[4]);
        assertEquals(0x09, row[1], "the nibble of column 3");
    }

    @Test
    void malformedRleDataIsACodecError() {
        // A ten-pixel run in an eight-pixel row, followed by an escape byte with nothing after it.
        byte[] truncated = { 10, 3, 0 };
        assertThrows(CodecException.class,
                () -> new Rle8Decoder(new ByteArrayImageInputStream(truncated), 8, 1).decodeNextScanline(new byte[8]));
        // A 200-pixel run far past the row width, followed by the end-of-line escape 0, 0.
        byte[] overlong = { (byte) 200, 3, 0, 0 };
        assertThrows(CodecException.class,
                () -> new Rle8Decoder(new ByteArrayImageInputStream(overlong), 8, 1).decodeNextScanline(new byte[8]));
        assertThrows(CodecException.class,
                () -> new Rle4Decoder(new ByteArrayImageInputStream(overlong), 4, 1).decodeNextScanline(new byte[4]));
    }

    @Test
    void writesTheHeaderOfAnImage() throws Exception {
        BufferedImage source = indexed(8, 5, 3);
        AtalaImage image = AtalaImage.fromBufferedImage(source);
        PixelAccessor pixels = image.getPixelMemory().acquirePixelAccessor();
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        new BmpHeader(image).toStream(out);
        // The scanlines follow the header from the bottom row up, which is the order BMP stores
        // them in.
        for (int y = image.getHeight() - 1; y >= 0; y--)
            out.write(pixels.getReadOnlyScanline(y));
        out.flush();
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toArray()));
        assertEquals(5, read.getWidth());
        assertEquals(3, read.getHeight());
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 5; x++)
                assertEquals(source.getRaster().getSample(x, y, 0), read.getRaster().getSample(x, y, 0));
        // A BMP file starts with the signature BM.
        assertArrayEquals(new byte[] { 'B', 'M' }, java.util.Arrays.copyOf(out.toArray(), 2));
    }
}
