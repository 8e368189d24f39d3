/*
 * Tests PngDecoder in two layers: its public entry points must refuse to run without a licence,
 * while pixel decoding is reached by calling PngDecoder.decode directly with header fields read
 * out of the file bytes. Test images are written by ImageIO, plainly or interlaced, and some are
 * then spliced with hand-built chunks to add a gamma value or to damage or shorten the image data.
 * Decoded results are checked against the source BufferedImage pixel by pixel, or against raw
 * scanline bytes for the 16-bit and gamma cases.
 */
package com.ixleza.imaging.codec;

import static com.ixleza.imaging.Refusal.assertRefused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.png.ColorType;
import com.ixleza.imaging.codec.png.Interlace;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.jupiter.api.Test;

class PngDecoderTest {
    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer takes the format, so the assertion turns an
        // empty result into a test failure.
        assertTrue(ImageIO.write(image, "png", bytes));
        return bytes.toByteArray();
    }

    private static byte[] interlacedPng(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // Progressive mode is how an ImageWriteParam asks the PNG writer for an interlaced file.
        param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        // Byte 28 is the header's interlace field: 8 signature bytes, 8 of chunk length and type,
        // then width, height, bit depth, colour type, compression and filter fill 12. The check
        // fails if the writer ignored the progressive setting.
        assertEquals(1, bytes.toByteArray()[28]);
        return bytes.toByteArray();
    }

    /** Decodes the pixels of a PNG the way PngDecoder.read does once the licence check in ImageHeader has passed. */
    private static AtalaImage decode(byte[] png) throws IOException {
        return decode(png, new ByteArrayImageInputStream(png));
    }

    private static AtalaImage decode(byte[] png, ImageInputStream stream) throws IOException {
        // The 13 header data bytes begin at offset 16, after the signature and the header chunk's
        // length and type.
        ByteBuffer header = ByteBuffer.wrap(png, 16, 13);
        // 33 is 16 plus the 13 data bytes plus the 4-byte CRC, so the stream starts at the first
        // chunk after the header.
        stream.seek(33);
        // Java evaluates arguments left to right, so the relative gets read width, height, bit
        // depth and colour type in file order. The absolute get(28) indexes the backing array and
        // skips the compression and filter bytes.
        return new PngDecoder().decode(stream, header.getInt(), header.getInt(), header.get(),
                ColorType.fromInt(header.get()), Interlace.fromInt(header.get(28)));
    }

    private static BufferedImage image(int type, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, type);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, (x * 37 + y * 91) << 24 | x * 40 << 16 | y * 60 << 8 | (x * y * 29) & 0xFF);
        return image;
    }

    @Test
    void readingAPngNeedsALicence() throws Exception {
        byte[] file = png(image(BufferedImage.TYPE_3BYTE_BGR, 3, 2));
        assertTrue(new PngDecoder().isValidFormat(new ByteArrayImageInputStream(file)));
        // Bytes that do not begin with the PNG signature are rejected.
        assertFalse(new PngDecoder().isValidFormat(new ByteArrayImageInputStream(new byte[] { 'B', 'M', 0, 0 })));
        // Each route to the pixels must fail without a licence: read, getImageInfo, and the
        // AtalaImage constructor through assertRefused.
        assertThrows(IxlezaLicenseException.class, () -> new PngDecoder().read(new ByteArrayImageInputStream(file), null));
        assertThrows(IxlezaLicenseException.class, () -> new PngDecoder().getImageInfo(new ByteArrayImageInputStream(file)));
        assertRefused(() -> new AtalaImage(new ByteArrayImageInputStream(file), null));
    }

    @Test
    void decodesEachColourTypeFromBehindTheCheck() throws Exception {
        // Reds step by 16, greens fall by 9 from 255, and blues are the squares 0 to 225. Every
        // palette entry therefore differs, and a wrong index shows as a wrong colour.
        byte[] r = new byte[16], g = new byte[16], b = new byte[16];
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) (i * 16);
            g[i] = (byte) (255 - i * 9);
            b[i] = (byte) (i * i);
        }
        // At 4 bits a pixel, width 7 fills 28 bits, and the bitonal width 11 fills 11 bits. Both
        // rows end partway through a byte.
        BufferedImage palette4 = new BufferedImage(7, 3, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(4, 16, r, g, b));
        BufferedImage bitonal = new BufferedImage(11, 3, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 11; x++) {
                // palette4 is only 7 wide, so it is skipped for x ≥ 7. (x + 3y) % 16 gives indices
                // 0 to 12 over its three rows.
                if (x < 7)
                    palette4.getRaster().setSample(x, y, 0, (x + 3 * y) % 16);
                bitonal.getRaster().setSample(x, y, 0, (x + y) % 3 == 0 ? 1 : 0);
            }
        Object[][] cases = { { image(BufferedImage.TYPE_3BYTE_BGR, 5, 4), PixelFormat.PIXEL_24BPP_BGR },
                { image(BufferedImage.TYPE_INT_ARGB, 5, 4), PixelFormat.PIXEL_32BPP_BGRA },
                { image(BufferedImage.TYPE_BYTE_GRAY, 5, 4), PixelFormat.PIXEL_8BPP_GRAYSCALE },
                { image(BufferedImage.TYPE_USHORT_GRAY, 5, 4), PixelFormat.PIXEL_16BPP_GRAYSCALE },
                { palette4, PixelFormat.PIXEL_4BPP_INDEXED }, { bitonal, PixelFormat.PIXEL_1BPP_INDEXED } };
        // Indices 0–5 decode the plain files and 6–11 decode interlaced files of the same six
        // sources.
        for (int i = 0; i < 2 * cases.length; i++) {
            Object[] c = cases[i % cases.length];
            BufferedImage source = (BufferedImage) c[0];
            byte[] file = i < cases.length ? png(source) : interlacedPng(source);
            // the interlaced ones from a stream of unknown length, as ImageIO makes of a FileInputStream
            AtalaImage decoded = i < cases.length ? decode(file) : decode(file, new MemoryCacheImageInputStream(new ByteArrayInputStream(file)));
            assertEquals(c[1], decoded.getPixelFormat());
            BufferedImage out = decoded.toBufferedImage();
            for (int y = 0; y < source.getHeight(); y++)
                for (int x = 0; x < source.getWidth(); x++) {
                    // Grey sources have a single component, so their raw samples are compared,
                    // which checks 16-bit levels in full. All others, palette ones included,
                    // compare ARGB values, alpha included.
                    if (source.getColorModel().getNumComponents() == 1)
                        assertEquals(source.getRaster().getSample(x, y, 0), out.getRaster().getSample(x, y, 0), c[1] + " " + x + "," + y);
                    else
                        assertEquals(source.getRGB(x, y), out.getRGB(x, y), c[1] + " " + x + "," + y);
                }
        }
    }

    @Test
    void decodes16BitTruecolourToLittleEndianBgr() throws Exception {
        ComponentColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
                Transparency.OPAQUE, DataBuffer.TYPE_USHORT);
        BufferedImage source = new BufferedImage(model, model.createCompatibleWritableRaster(2, 1), false, null);
        source.getRaster().setPixel(1, 0, new int[] { 0x1234, 0x5678, 0x9ABC });
        byte[] file = png(source);
        // from a stream that gives at most five bytes a read, as a stream may
        AtalaImage decoded = decode(file, new ByteArrayImageInputStream(file) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Capping each read at five bytes makes the decoder loop over short reads rather
                // than assume a full buffer.
                return super.read(b, off, Math.min(len, 5));
            }
        });
        assertEquals(PixelFormat.PIXEL_48BPP_BGR, decoded.getPixelFormat());
        byte[] row = decoded.getPixelMemory().acquirePixelAccessor().getReadOnlyScanline(0);
        // Each 48bpp pixel takes six bytes, so pixel 1 starts at byte 6. The samples run blue,
        // green, red, each low byte first, the reverse of PNG's big-endian red-green-blue.
        assertEquals(0x9ABC, (row[6] & 0xFF) | (row[7] & 0xFF) << 8);
        assertEquals(0x5678, (row[8] & 0xFF) | (row[9] & 0xFF) << 8);
        assertEquals(0x1234, (row[10] & 0xFF) | (row[11] & 0xFF) << 8);
    }

    @Test
    void appliesTheImageGamma() throws Exception {
        BufferedImage gray = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_GRAY);
        gray.getRaster().setSample(0, 0, 0, 128);
        gray.getRaster().setSample(1, 0, 0, 255);
        byte[] plain = png(gray);
        // a gAMA chunk of gamma 1.0 after the header: shown on a 2.2 screen, 128 becomes 255 * (128/255)^(1/2.2)
        ByteArrayOutputStream withGamma = new ByteArrayOutputStream();
        withGamma.write(plain, 0, 33);
        // The chunk stores gamma times 100000, so 100000 is 1.0; it is inserted at offset 33, just
        // after the header. For 128: 128/255 ≈ 0.502, to the power 1/2.2 ≈ 0.731, times 255 ≈
        // 186.4, hence 186. 255 maps to itself.
        withGamma.write(chunk(0x67414D41, ByteBuffer.allocate(4).putInt(100000).array()));
        withGamma.write(plain, 33, plain.length - 33);
        byte[] row = decode(withGamma.toByteArray()).getPixelMemory().acquirePixelAccessor().getReadOnlyScanline(0);
        assertEquals(186, row[0] & 0xFF);
        assertEquals(255, row[1] & 0xFF);
    }

    private static byte[] chunk(int type, byte[] data) {
        // A chunk is length, type, data and CRC, hence 12 extra bytes. ByteBuffer writes
        // big-endian, the byte order PNG uses.
        ByteBuffer chunk = ByteBuffer.allocate(data.length + 12).putInt(data.length).putInt(type).put(data);
        CRC32 crc = new CRC32();
        // The CRC covers type and data but not the length, so it starts at offset 4 and spans
        // data.length + 4 bytes. For an empty chunk that is just the four type bytes.
        crc.update(chunk.array(), 4, data.length + 4);
        // The cast keeps the low 32 bits of the long, which hold the whole checksum.
        return chunk.putInt((int) crc.getValue()).array();
    }

    @Test
    void malformedPngsAreRefused() throws Exception {
        byte[] file = png(image(BufferedImage.TYPE_BYTE_GRAY, 5, 4));
        byte[] corrupt = file.clone();
        corrupt[file.length - 20] ^= 0x55;   // inside the image data: its CRC no longer matches
        assertThrows(IOException.class, () -> decode(corrupt));
        // well-formed chunks whose image data holds one row of the four
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream deflate = new java.util.zip.DeflaterOutputStream(data)) {
            // Six zero bytes make one row of the 5×4 grey image: filter byte 0, then five one-byte
            // samples. All four rows would need 24 bytes.
            deflate.write(new byte[6]);
        }
        ByteArrayOutputStream shortFile = new ByteArrayOutputStream();
        // The copied 33 bytes keep the signature and header, so the decoder still expects four
        // rows of five pixels.
        shortFile.write(file, 0, 33);
        shortFile.write(chunk(0x49444154, data.toByteArray()));
        shortFile.write(chunk(0x49454E44, new byte[0]));
        // Here the test asks for CodecException in particular, not just any IOException as for the
        // CRC mismatch above.
        assertThrows(CodecException.class, () -> decode(shortFile.toByteArray()));
    }
}
