/*
 * Tests turning page images into PDF image XObjects through PdfImageTicket. Each test builds a
 * ticket from a generated picture, a raw byte stream or a file, and takes its PdfImage from
 * getBitmap. The midlevel writer puts that image on a one-page document (writeImages calling
 * catalogOf), and PDFBox reads the pixels back from the page resources. The checks cover the
 * pixels at each bit depth, the JPEG quality carried through, how the quality changes the encoded
 * size, and the refusal of null sources and out-of-range qualities.
 */
package com.ixleza.ocr.pdftranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Refusal;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.PdfPage;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

public class PdfImageTicketTest {
    /**
     * Small sizes keep the per-pixel loops short while still giving several rows and columns of
     * distinct values.
     */
    static final int W = 12, H = 6;
    static final Dpi DPI = new Dpi(300, 300, ResolutionUnit.DOTS_PER_INCH);

    /** A one-page PDF whose resources hold the images as /Im0, /Im1, ..., written by the midlevel writer. */
    public static byte[] writeImages(PdfImage... images) throws IOException {
        // Only the memory stream is written to, so the returned array is the whole PDF file.
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        new PdfDocumentWriter(out).writeDocument(catalogOf(images), true);
        return out.toArray();
    }

    /** A document of one page whose XObjects Im0, Im1 ... are the images. */
    public static PdfDocument3 catalogOf(PdfImage... images) {
        PdfDictionary2 xObjects = new PdfDictionary2();
        // Names follow array order, so image i is always found again by readImage as "Im" + i.
        for (int i = 0; i < images.length; i++)
            xObjects.getExtraEntries().put("Im" + i, images[i]);
        PdfPage page = new PdfPage();
        page.setMediaBox(new Rectangle2D.Float(0, 0, 100, 100));
        page.setResources(new PdfDictionary2());
        page.getResources().getExtraEntries().put("XObject", xObjects);
        PdfDocument3 catalog = new PdfDocument3();
        // The page is added through a proxy into the catalog's page tree, which is the form the
        // writer takes for pages.
        catalog.getPages().getKids().add(new MlProxy(page));
        return catalog;
    }

    /**
     * Casts without checking, so it relies on the XObject at that name being an image, as
     * catalogOf arranges.
     */
    public static BufferedImage readImage(PDDocument doc, int i) throws IOException {
        return ((PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im" + i))).getImage();
    }

    /**
     * Fills a W by H picture with a pattern that differs by type. Binary pixels are white where (x
     * + y) % 3 == 0, so (0,0) and (1,2) are white. Gray is x * 20 + y in each channel, at most 11
     * * 20 + 5 = 225, so it fits in a byte. Colour has red x * 20, green y * 40 and a fixed blue
     * of 0x80.
     */
    static BufferedImage picture(int type) {
        BufferedImage image = new BufferedImage(W, H, type);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                image.setRGB(x, y, type == BufferedImage.TYPE_BYTE_BINARY ? ((x + y) % 3 == 0 ? 0xffffff : 0)
                        : type == BufferedImage.TYPE_BYTE_GRAY ? 0x010101 * (x * 20 + y)
                        : 0xff000000 | x * 20 << 16 | y * 40 << 8 | 0x80);
        return image;
    }

    @Test
    void pageImagesOfEachDepthBecomeXObjectsWithTheirPixels() throws IOException {
        // One source per depth (1-bit, 8-bit gray, 24-bit colour), paired by index with the
        // compression at the same position.
        BufferedImage[] sources = { picture(BufferedImage.TYPE_BYTE_BINARY), picture(BufferedImage.TYPE_BYTE_GRAY),
            picture(BufferedImage.TYPE_3BYTE_BGR) };
        PdfImageCompressionType[] compressions = { PdfImageCompressionType.FLATE, PdfImageCompressionType.NONE,
            PdfImageCompressionType.FLATE };
        PdfImage[] images = new PdfImage[3];
        for (int i = 0; i < 3; i++) {
            PdfImageTicket ticket = new PdfImageTicket(AtalaImage.fromBufferedImage(sources[i]), compressions[i]);
            images[i] = ticket.getBitmap();
            assertEquals(80, images[i].getJpegQuality());   // PdfImage's own default is kept
        }
        try (PDDocument doc = PDDocument.load(writeImages(images))) {
            for (int i = 0; i < 3; i++) {
                BufferedImage read = readImage(doc, i);
                // Checks every pixel exactly, so the lossless codecs used here must give back the
                // source unchanged.
                for (int y = 0; y < H; y++)
                    for (int x = 0; x < W; x++)
                        if (i == 1)   // gray samples (Java's gray colour model is linear, PDF's is not)
                            assertEquals(sources[i].getRaster().getSample(x, y, 0), read.getRaster().getSample(x, y, 0));
                        else
                            assertEquals(Integer.toHexString(sources[i].getRGB(x, y)), Integer.toHexString(read.getRGB(x, y)), i + ": " + x + "," + y);
            }
        }
    }

    @Test
    void preEncodedDataPassesThroughWithTheSetQuality() throws IOException {
        // Sample i is i * 3, which reaches at most 71 * 3 = 213 and so never wraps within the
        // byte.
        byte[] gray = new byte[W * H];
        for (int i = 0; i < gray.length; i++)
            gray[i] = (byte) (i * 3);
        // Describes the bytes as an 8-bit DeviceGray image of W by H with no compression, so they
        // go into the PDF as they stand.
        PdfImageTicket ticket = new PdfImageTicket(new ByteArrayImageInputStream(gray), 0, gray.length, W, H, 8,
                PdfColorSpace.DEVICE_GRAY, PdfImageCompressionType.NONE, DPI);
        ticket.setJpegQuality(55);
        PdfImage image = ticket.getBitmap();
        assertEquals(55, image.getJpegQuality());
        try (PDDocument doc = PDDocument.load(writeImages(image))) {
            BufferedImage read = readImage(doc, 0);
            for (int i = 0; i < gray.length; i++)
                assertEquals(gray[i] & 0xff, read.getRaster().getSample(i % W, i / W, 0));
        }
    }

    @Test
    void theSetQualityCodesAJpegPageImage() throws IOException {
        // Slot 0 holds the encoded length at quality 5 and slot 1 the length at quality 100.
        int[] lengths = new int[2];
        int[] qualities = { 5, 100 };
        for (int i = 0; i < 2; i++) {
            PdfImageTicket ticket = new PdfImageTicket(AtalaImage.fromBufferedImage(picture(BufferedImage.TYPE_3BYTE_BGR)), PdfImageCompressionType.JPEG);
            ticket.setJpegQuality(qualities[i]);
            try (PDDocument doc = PDDocument.load(writeImages(ticket.getBitmap()))) {
                PDImageXObject image = (PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im0"));
                // Takes the raw, still-encoded stream bytes, so the length shows the JPEG size
                // rather than the decoded size.
                lengths[i] = image.getCOSObject().createRawInputStream().readAllBytes().length;
                int rgb = image.getImage().getRGB(W - 1, 0);   // the drawn colour at quality 100
                // Only the quality-100 pass is checked. At the top-right pixel the source red is
                // (12 - 1) * 20 = 220 and the blue is 0x80, and the two channel errors together
                // must stay under 48.
                assertTrue(i == 0 || Math.abs((rgb >> 16 & 0xff) - (W - 1) * 20) + Math.abs((rgb & 0xff) - 0x80) < 48, Integer.toHexString(rgb));
            }
        }
        // A lower quality must give a strictly smaller encoded stream.
        assertTrue(lengths[0] < lengths[1], lengths[0] + " < " + lengths[1]);
    }

    @Test
    void missingSourcesAndQualitiesOutOfRangeAreRefused() throws IOException {
        // Each of the three constructor forms refuses a null source with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PdfImageTicket((AtalaImage) null, PdfImageCompressionType.NONE));
        assertThrows(IllegalArgumentException.class, () -> new PdfImageTicket(null, 0, 0, W, H, 8,
                PdfColorSpace.DEVICE_GRAY, PdfImageCompressionType.NONE, DPI));
        assertThrows(IllegalArgumentException.class, () -> new PdfImageTicket((String) null, PdfImageCompressionType.NONE, W, H, DPI));
        PdfImageTicket ticket = new PdfImageTicket(AtalaImage.fromBufferedImage(picture(BufferedImage.TYPE_BYTE_GRAY)), PdfImageCompressionType.NONE);
        // The accepted qualities lie between these bounds, as the 5, 55 and 100 used above show.
        assertThrows(IllegalArgumentException.class, () -> ticket.setJpegQuality(0));
        assertThrows(IllegalArgumentException.class, () -> ticket.setJpegQuality(101));

        File file = File.createTempFile("page", ".png");
        ImageIO.write(picture(BufferedImage.TYPE_BYTE_GRAY), "png", file);
        PdfImageTicket fromFile = new PdfImageTicket(file.getPath(), PdfImageCompressionType.FLATE, W, H, DPI);
        // The ticket is built from the path without error, and the reading only fails when
        // getBitmap is called.
        Refusal.assertRefused(fromFile::getBitmap);   // files are read by the licensed decoder registry
        // clearPath removes the file the ticket was given, as the next assertion checks.
        fromFile.clearPath();
        assertFalse(file.exists());
    }
}
