/*
 * Checks the bridge that feeds imaging pixels and JPEG data into PDF images. ScanlineStream turns
 * an image's rows into a byte stream in a chosen channel layout, optionally inverted.
 * AtalaJpegStreamCompressor reports what a JPEG stream holds and copies it byte for byte into a
 * stored stream. The JPEG tests then load the written PDF with PDFBox to show that the embedded
 * stream keeps the same bytes and still decodes to the drawn colour.
 */
package com.ixleza.joltimage.pdfdoc.bridge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.ocr.pdftranslator.PdfImageTicketTest;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.resourcehandling.images.ImageHandlingSkill;
import com.ixleza.pdfdoc.generating.resourcehandling.images.MemoryStreamProvider;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfDctImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfFlateImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageCodec;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageColorSpace;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageInformation;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.ImageCompression;
import com.ixleza.pdfdoc.generating.shapes.PdfImageShape;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

class BridgeTest {

    /**
     * The false argument leaves the bytes uninverted, and the whole stream is read at once.
     */
    static byte[] rows(AtalaImage image, ChannelLayout layout) throws IOException {
        InputStream in = new ScanlineStream(image, false, layout).toInputStream();
        return in.readAllBytes();
    }

    /** A one-row image of the format holding the bytes as stored. */
    static AtalaImage stored(PixelFormat format, int... bytes) {
        // Width is the number of pixels the bytes fill: 4 bytes at 16 bits per pixel give a
        // 2-pixel row, and 4 bytes at 32 bits give 1.
        AtalaImage image = new AtalaImage(bytes.length * 8 / PixelFormatUtilities.bitsPerPixel(format), 1, format);
        // Writing straight into the stored scanline puts the bytes exactly as the format keeps
        // them in memory, with no conversion.
        byte[] row = image.getPixelMemory().acquirePixelAccessor().acquireScanline(0);
        for (int i = 0; i < bytes.length; i++)
            row[i] = (byte) bytes[i];
        return image;
    }

    @Test
    void rowsComeInTheAskedChannelLayout() throws IOException {
        // Four pixels with distinct colours and alphas, so each layout's byte order can be read
        // off.
        BufferedImage picture = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        picture.setRGB(0, 0, 0x80102030);
        picture.setRGB(1, 0, 0xff405060);
        picture.setRGB(0, 1, 0x40708090);
        picture.setRGB(1, 1, 0x00a0b0c0);
        AtalaImage bgra = AtalaImage.fromBufferedImage(picture);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, bgra.getPixelFormat());
        AtalaImage bgr = bgra.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        byte[] rgb = { 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70, (byte) 0x80, (byte) 0x90, (byte) 0xa0, (byte) 0xb0, (byte) 0xc0 };
        // The grid layout gives red, green and blue per pixel in row order and drops alpha, the
        // same for the 24-bit and 32-bit images.
        assertArrayEquals(rgb, rows(bgr, ChannelLayout.R_G_B_GRID));
        assertArrayEquals(rgb, rows(bgra, ChannelLayout.R_G_B_GRID));
        // This layout yields only the alpha byte of each pixel: 0x80, 0xff, 0x40 and 0.
        assertArrayEquals(new byte[] { (byte) 0x80, (byte) 0xff, 0x40, 0 }, rows(bgra, ChannelLayout.BGRA_G));
        byte[] stored = rows(bgra, ChannelLayout.BGRA_B);
        assertArrayEquals(stored, rows(bgra, ChannelLayout.R_G_B_ALL));
        // The stored order is blue, green, red, alpha, so the first pixel starts 0x30, 0x20, 0x10,
        // 0x80.
        assertArrayEquals(new byte[] { 0x30, 0x20, 0x10, (byte) 0x80 }, java.util.Arrays.copyOf(stored, 4));
        ScanlineStream inverted = new ScanlineStream(bgr, true, ChannelLayout.R_G_B_GRID);
        // With inversion the first red byte, 0x10, comes out as 0xff - 0x10 = 0xef.
        assertEquals(0xef, inverted.toInputStream().read());
        inverted.reset();   // reads the rows again from the first
        assertEquals(0xef, inverted.toInputStream().read());
        // Sixteen-bit grey is stored low byte first, 0x34 then 0x12, and the M_M layout swaps each
        // pair so the value 0x1234 comes out high byte first.
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, rows(stored(PixelFormat.PIXEL_16BPP_GRAYSCALE, 0x34, 0x12, 0x78, 0x56), ChannelLayout.M_M));
        // CMYK bytes pass through in their stored order.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, rows(stored(PixelFormat.PIXEL_32BPP_CMYK, 1, 2, 3, 4), ChannelLayout.C_C_M_M_Y_Y_K_K));

        // a layout the pixel format does not have, and a stream put behind another
        for (ChannelLayout layout : new ChannelLayout[] { ChannelLayout.BGRA_B, ChannelLayout.BGRA_G, ChannelLayout.M_M, ChannelLayout.C_C_M_M_Y_Y_K_K })
            assertThrows(IllegalArgumentException.class, () -> new ScanlineStream(bgr, false, layout));
        // A grey image has no red, green and blue channels for the grid layout.
        assertThrows(IllegalArgumentException.class, () -> new ScanlineStream(new AtalaImage(2, 2, PixelFormat.PIXEL_8BPP_GRAYSCALE), false, ChannelLayout.R_G_B_GRID));
        // Wrapping one scanline stream in another is refused with a PdfException, not an
        // IllegalArgumentException.
        assertThrows(PdfException.class, () -> new ScanlineStream(bgr, false, ChannelLayout.R_G_B_ALL).wrap(new ScanlineStream(bgr, false, ChannelLayout.R_G_B_ALL)));
    }

    /** A JPEG as ImageIO codes it, its JFIF version set to the 1.01 the compressor writes. */
    static byte[] jpeg(int type) throws IOException {
        // Every pixel gets one colour, so the decoded check below can sample any point.
        BufferedImage picture = new BufferedImage(16, 8, type);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 8; y++)
                picture.setRGB(x, y, 0xff2080c0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpeg", out);
        byte[] data = out.toByteArray();
        // Offset 12 is the JFIF minor version: two bytes of start-of-image marker, two of APP0
        // marker, two of length and five of identifier put the major version at 11.
        data[12] = 1;
        return data;
    }

    @Test
    void aJpegPassesIntoAPdfUnchanged() throws IOException {
        AtalaJpegStreamCompressor compressor = new AtalaJpegStreamCompressor();
        byte[] jpeg = jpeg(BufferedImage.TYPE_3BYTE_BGR);
        ImageInputStream source = new ByteArrayImageInputStream(jpeg);
        // For a JPEG at perfect skill, the compressor offers DCT alone.
        assertEquals(Collections.singletonList(PdfImageCodec.DCT), compressor.canCompress(source, ImageHandlingSkill.PERFECT));
        PdfImageInformation info = compressor.getImageInformation(source, null);
        assertEquals(16, info.getWidth());
        assertEquals(3, info.getChannels());
        assertEquals(PdfImageColorSpace.RGB, info.getColorSpace().getColorSpace());
        StoredStream stored = compressor.compress(source, new MemoryStreamProvider(), new PdfDctImageCompression()).getImageStream();
        // The stored stream is acquired for reading and released afterwards; here it lives in
        // memory, so the cast reaches its bytes.
        ImageOutputStream data = stored.acquire();
        byte[] copied = ((MemoryImageOutputStream) data).toArray();
        stored.release();
        // The compressed stream is the source JPEG, byte for byte.
        assertArrayEquals(jpeg, copied);

        // The copied bytes are wrapped as a DCT image with the size and depth reported above, then
        // written through another test's helper.
        byte[] file = PdfImageTicketTest.writeImages(new PdfImage(new ByteArrayImageInputStream(copied), 0, copied.length,
                info.getWidth(), info.getHeight(), info.getBitsPerChannel(), ColorSpaceType.DEVICE_RGB, ImageCompression.DCT));
        try (PDDocument doc = PDDocument.load(file)) {
            // The raw, undecoded stream of the page's image Im0 is still the original JPEG.
            assertArrayEquals(jpeg, ((PDImageXObject) doc.getPage(0).getResources()
                    .getXObject(COSName.getPDFName("Im0"))).getCOSObject().createRawInputStream().readAllBytes());
            int rgb = PdfImageTicketTest.readImage(doc, 0).getRGB(3, 3);   // decodes to the drawn colour
            // JPEG is lossy, so only closeness is checked: the red difference from 0x20 plus the
            // blue difference from 0xc0 must stay under 64.
            assertTrue(Math.abs((rgb >> 16 & 0xff) - 0x20) + Math.abs((rgb & 0xff) - 0xc0) < 64, Integer.toHexString(rgb));
        }
        // A greyscale JPEG reports the GRAY colour space.
        assertEquals(PdfImageColorSpace.GRAY, compressor.getImageInformation(new ByteArrayImageInputStream(jpeg(BufferedImage.TYPE_BYTE_GRAY)), null)
                .getColorSpace().getColorSpace());
    }

    @Test
    void aJpegPassesIntoAGeneratedPdfUnchanged() throws IOException {
        byte[] jpeg = jpeg(BufferedImage.TYPE_3BYTE_BGR);
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = PdfDefaultPages.letter();
        doc.getPages().add(page);
        // Quality 10 would change the bytes if the JPEG were coded again, so byte equality below
        // shows that it was not.
        String name = doc.getResources().getImages().add(new ByteArrayImageInputStream(jpeg), new PdfDctImageCompression(10));
        page.getDrawingList().add(new PdfImageShape(name, new PdfBounds(100, 100, 160, 80)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
            PDResources resources = pdf.getPage(0).getResources();
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            // DCTDecode is the image stream's only filter, so no other coding is layered on top.
            assertEquals(Collections.singletonList(COSName.DCT_DECODE), image.getStream().getFilters());
            assertArrayEquals(jpeg, image.getCOSObject().createRawInputStream().readAllBytes());   // not coded again at quality 10
        }
        // a JPEG is only passed through, never decoded to be coded another way
        assertThrows(PdfException.class, () -> doc.getResources().getImages().add(new ByteArrayImageInputStream(jpeg), new PdfFlateImageCompression()));
    }

    @Test
    void onlyJpegStreamsAreTaken() {
        AtalaJpegStreamCompressor compressor = new AtalaJpegStreamCompressor();
        ImageInputStream png = new ByteArrayImageInputStream(new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0 });
        // A PNG signature is not taken, and the answer is null rather than an exception.
        assertNull(compressor.canCompress(png, ImageHandlingSkill.PERFECT));
        // An object that is not an image input stream is likewise answered with null.
        assertNull(compressor.canCompress("not a stream", ImageHandlingSkill.PERFECT));
        // Whereas canCompress answers null, getImageInformation and compress throw for a
        // non-stream argument.
        assertThrows(IllegalArgumentException.class, () -> compressor.getImageInformation("not a stream", null));
        assertThrows(IllegalArgumentException.class, () -> compressor.compress("not a stream", new MemoryStreamProvider(), null));
        // A stream that is not a JPEG fails with a PdfException when its information is asked for.
        assertThrows(PdfException.class, () -> compressor.getImageInformation(png, null));
    }
}
