/*
 * Checks that images of each pixel depth and compression become image XObjects that PDFBox decodes
 * with the expected filter and pixels. It also checks that a CMYK image takes its suggested
 * compression, that PDF/A accepts only one device colour space besides gray, and that compressions
 * an image cannot take are refused. indexed and direct build the 16×8 source images, and group4
 * makes CCITT data in advance for the pass-through case. Each test puts its images in a page's
 * XObject resource dictionary, adds the page to a catalog through MlProxy, writes the catalog to
 * memory and loads the bytes with PDFBox.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.ocr.pdftranslator.PdfImageTicketTest;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

class ImageXObjectTest {
    /**
     * Size of every source image; 16 pixels make a 1-bit row exactly two bytes.
     */
    static final int W = 16, H = 8;

    /**
     * Builds a palette image whose indices have the given bit depth and one palette entry per ARGB
     * value; a 1-bit image uses TYPE_BYTE_BINARY so its samples are packed.
     */
    static BufferedImage indexed(int bits, int... argb) {
        BufferedImage image = new BufferedImage(W, H, bits == 1 ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(bits, argb.length, argb, 0, false, -1, java.awt.image.DataBuffer.TYPE_BYTE));
        // Index (x/2 + y) % n draws diagonal bands two pixels wide, so every palette entry is
        // used; with four colours, pixel (5,1) gets (2 + 1) % 4 = 3.
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                image.getRaster().setSample(x, y, 0, (x / 2 + y) % argb.length);
        return image;
    }

    /**
     * A gray image gets sample x*16 + y, so all 128 values differ (0 to 247). Other types get
     * alpha 0xff on the left half and 0x60 on the right, red on the top four rows and blue below,
     * and green on the left half: (2,1) is 0xffffff00 and (10,5) is 0x600000ff. Types without
     * alpha drop it.
     */
    static BufferedImage direct(int type) {
        BufferedImage image = new BufferedImage(W, H, type);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                if (type == BufferedImage.TYPE_BYTE_GRAY)
                    image.getRaster().setSample(x, y, 0, x * 16 + y);
                else
                    image.setRGB(x, y, ((x < 8 ? 0xff : 0x60) << 24) | (y < 4 ? 0xff0000 : 0x0000ff) | (x < 8 ? 0x00ff00 : 0));
        return image;
    }

    /** CCITT Group 4 data of the 1-bit image, coded by the stage that codes an image given as pixels. */
    static byte[] group4(BufferedImage image) throws IOException {
        ByteArrayOutputStream coded = new ByteArrayOutputStream();
        // The coder is given the image size, then its sink, and is begun before any row is pushed;
        // end is called before the coded bytes are taken.
        DictPushWriteStream ccitt = new DictPushWriteStream();
        ccitt.setWidth(W);
        ccitt.setHeight(H);
        ccitt.wrap(new OutputStreamSink(coded));
        ccitt.begin();
        for (int y = 0; y < H; y++) {
            // Each row packs eight pixels a byte with the leftmost pixel in the high bit; pixel 9
            // goes to row[1] bit 6.
            byte[] row = new byte[(W + 7) / 8];
            for (int x = 0; x < W; x++)
                row[x / 8] |= (1 - image.getRaster().getSample(x, y, 0)) << (7 - x % 8);   // 1 = black
            ccitt.push(row);
        }
        ccitt.end();
        return coded.toByteArray();
    }

    /**
     * The sources, compressions and filters arrays line up by index. Index 4 goes through
     * From32bppBgra, and index 5 writes CCITT data coded in advance; sources[5] is then used only
     * to compare pixels.
     */
    @Test
    void imagesOfEachDepthAreWrittenAsXObjectsAStandardReaderDecodes() throws IOException {
        BufferedImage bitonal = indexed(1, 0xff000000, 0xffffffff);
        BufferedImage[] sources = {
            bitonal,
            direct(BufferedImage.TYPE_BYTE_GRAY),
            indexed(8, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00),
            direct(BufferedImage.TYPE_3BYTE_BGR),
            direct(BufferedImage.TYPE_INT_ARGB),
            bitonal,
            direct(BufferedImage.TYPE_3BYTE_BGR),
            indexed(8, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00) };
        ImageCompression[] compressions = { ImageCompression.FLATE, ImageCompression.FLATE, ImageCompression.NONE,
            ImageCompression.DCT, ImageCompression.FLATE, ImageCompression.CCITT_GROUP_4, ImageCompression.LZW,
            ImageCompression.RUN_LENGTH };
        PdfPage page = PdfDocumentWritingTest.page(200, 200, "images");
        DeferredStreamHolder content = (DeferredStreamHolder) page.getContents();
        PdfDictionary2 xObjects = new PdfDictionary2();
        for (int i = 0; i < sources.length; i++) {
            PdfImage xObject;
            if (i == 5) {   // already coded data: CCITT passes it through
                byte[] g4 = group4(bitonal);
                // Index 0 black and 1 white, as in bitonal's palette, so the decoded pixels can be
                // compared with sources[5].
                Palette palette = new Palette(2);
                palette.setEntry(0, Color.FromARGB(0xff000000));
                palette.setEntry(1, Color.FromARGB(0xffffffff));
                // Arguments: source stream, offset, byte length, width, height, bits per pixel,
                // palette, compression.
                xObject = new PdfImage(new ByteArrayImageInputStream(g4), 0, g4.length, W, H, 1, palette, ImageCompression.CCITT_GROUP_4);
            }
            else {
                AtalaImage image = AtalaImage.fromBufferedImage(sources[i]);
                // Only the ARGB source goes through From32bppBgra; the last test shows it refuses
                // a 24-bit image.
                xObject = i == 4 ? PdfImage.From32bppBgra(image, compressions[i]) : new PdfImage(image, compressions[i]);
            }
            // The resource name ties this entry to the Do operator written by content.xObject
            // below.
            xObjects.getExtraEntries().put("Im" + i, xObject);
            content.gSave();
            // Scales the unit image square to 32×16 points and places each image 30 points above
            // the one before.
            content.transform(new PdfTransform(new double[] { W * 2, 0, 0, H * 2, 10, 10 + i * 30 }));
            content.xObject("Im" + i);
            content.gRestore();
        }
        page.getResources().getExtraEntries().put("XObject", xObjects);
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(new MlProxy(page));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        byte[] file = PdfDocumentWritingTest.write(catalog, new PdfDocumentWriter(out), out);

        // The filter PDFBox must report for each index; null for uncompressed, where getFilters
        // returns null.
        String[] filters = { "FlateDecode", "FlateDecode", null, "DCTDecode", "FlateDecode", "CCITTFaxDecode", "LZWDecode",
            "RunLengthDecode" };
        try (PDDocument doc = PDDocument.load(file)) {
            for (int i = 0; i < sources.length; i++) {
                PDImageXObject read = (PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im" + i));
                assertEquals(filters[i] == null ? null : java.util.Collections.singletonList(COSName.getPDFName(filters[i])), read.getStream().getFilters());
                BufferedImage pixels = read.getImage();
                int error = 0;
                for (int y = 0; y < H; y++)
                    for (int x = 0; x < W; x++)
                        if (i == 1)   // gray: the samples (Java's gray is linear, PDF's is not)
                            assertEquals(sources[i].getRaster().getSample(x, y, 0), pixels.getRaster().getSample(x, y, 0));
                        else if (i == 3)   // JPEG: lossy, colours bleed within a block
                            for (int shift = 0; shift < 24; shift += 8)
                                error += Math.abs((sources[i].getRGB(x, y) >> shift & 0xff) - (pixels.getRGB(x, y) >> shift & 0xff));
                        else
                            assertEquals(Integer.toHexString(sources[i].getRGB(x, y)), Integer.toHexString(pixels.getRGB(x, y)), i + ": " + x + "," + y);
                // The bound means a mean absolute error under 24 per channel; error stays 0 for
                // every index except 3.
                assertTrue(error < W * H * 3 * 24, "mean JPEG error " + error / (W * H * 3));
            }
        }
    }

    /**
     * Checks the compression chosen for CMYK and the PDF/A colour-space rule.
     */
    @Test
    void aCmykImageIsWrittenWithTheCompressionSuggestedForIt() throws IOException {
        // The BGR test pattern converted to 32-bit CMYK.
        AtalaImage cmyk = AtalaImage.fromBufferedImage(direct(BufferedImage.TYPE_3BYTE_BGR)).getChangedPixelFormat(PixelFormat.PIXEL_32BPP_CMYK);
        ImageCompression suggested = PdfImage.getBestCompression(cmyk);
        PdfPage page = PdfDocumentWritingTest.page(100, 100, "");
        PdfDictionary2 xObjects = PdfDocumentWritingTest.dictionary("Im0", new PdfImage(cmyk, suggested));
        // The same pixels written losslessly, so the error below measures DCT coding alone against
        // what the reader gives for identical CMYK data.
        xObjects.getExtraEntries().put("Im1", new PdfImage(cmyk, ImageCompression.FLATE));
        page.getResources().getExtraEntries().put("XObject", xObjects);
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(new MlProxy(page));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        try (PDDocument doc = PDDocument.load(PdfDocumentWritingTest.write(catalog, new PdfDocumentWriter(out), out))) {
            PDImageXObject jpeg = (PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im0"));
            // This assertion pins the suggested compression as DCT.
            assertEquals(java.util.Collections.singletonList(COSName.DCT_DECODE), jpeg.getStream().getFilters());
            BufferedImage coded = jpeg.getImage();
            BufferedImage exact = ((PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im1"))).getImage();
            int error = 0;
            for (int y = 0; y < H; y++)
                for (int x = 0; x < W; x++)
                    for (int shift = 0; shift < 24; shift += 8)
                        error += Math.abs((exact.getRGB(x, y) >> shift & 0xff) - (coded.getRGB(x, y) >> shift & 0xff));
            assertTrue(error < W * H * 3 * 24, "mean JPEG error " + error / (W * H * 3));
        }
        // PDF/A takes one device colour space besides gray, the first one written
        for (PixelFormat second : new PixelFormat[] { PixelFormat.PIXEL_8BPP_GRAYSCALE, PixelFormat.PIXEL_24BPP_BGR }) {
            // Two images, CMYK first and then either gray or BGR.
            PdfDocument3 pdfA = PdfImageTicketTest.catalogOf(new PdfImage(cmyk, ImageCompression.FLATE),
                    new PdfImage(cmyk.getChangedPixelFormat(second), ImageCompression.FLATE));
            PdfDocumentWriter writer = new PdfDocumentWriter(new MemoryImageOutputStream(), new PdfAComplianceOptions());
            writer.setDocumentInformation(new PdfDocumentInfo());
            // With CMYK written first, a BGR image is refused with PdfException and a gray one is
            // accepted.
            if (second == PixelFormat.PIXEL_24BPP_BGR)
                assertThrows(PdfException.class, () -> writer.writeDocument(pdfA, true));
            else
                writer.writeDocument(pdfA, true);
        }
    }

    /**
     * Checks that unsuitable compressions are refused, either when the image is built or when the
     * document is written.
     */
    @Test
    void aCompressionTheImageFormatDoesNotTakeIsRefused() throws IOException {
        // coding an image's own pixels in CCITT gives it the sRGB profile, which the Imaging licence guards
        PdfDocument3 catalog = new PdfDocument3();
        PdfPage page = PdfDocumentWritingTest.page(100, 100, "");
        page.getResources().getExtraEntries().put("XObject", PdfDocumentWritingTest.dictionary("Im0",
                new PdfImage(AtalaImage.fromBufferedImage(indexed(1, 0xff000000, 0xffffffff)), ImageCompression.CCITT_GROUP_4)));
        catalog.getPages().getKids().add(new MlProxy(page));
        // A bitonal image coded from its pixels in CCITT is refused only when writing, with the
        // licence exception.
        assertThrows(IxlezaLicenseException.class, () -> new PdfDocumentWriter(new MemoryImageOutputStream()).writeDocument(catalog, true));

        AtalaImage rgb = AtalaImage.fromBufferedImage(direct(BufferedImage.TYPE_3BYTE_BGR));
        // An RGB image is refused for CCITT as soon as it is built, and From32bppBgra refuses a
        // 24-bit image.
        assertThrows(IllegalArgumentException.class, () -> new PdfImage(rgb, ImageCompression.CCITT_GROUP_4));
        assertThrows(IllegalArgumentException.class, () -> PdfImage.From32bppBgra(rgb, ImageCompression.FLATE));
        // JPEG codes 8-bit samples only
        assertThrows(IllegalArgumentException.class, () -> new PdfImage(rgb.getChangedPixelFormat(PixelFormat.PIXEL_16BPP_GRAYSCALE), ImageCompression.DCT));
        // so JPEG 2000, which is not coded here, falls back to Flate for 16-bit samples
        try (PDDocument doc = PDDocument.load(PdfImageTicketTest.writeImages(
                new PdfImage(rgb.getChangedPixelFormat(PixelFormat.PIXEL_16BPP_GRAYSCALE), ImageCompression.JPX)))) {
            PDImageXObject read = (PDImageXObject) doc.getPage(0).getResources().getXObject(COSName.getPDFName("Im0"));
            assertEquals(java.util.Collections.singletonList(COSName.FLATE_DECODE), read.getStream().getFilters());
            // The 16 bits per sample are kept, not reduced to 8.
            assertEquals(16, read.getBitsPerComponent());
        }
        // The suggested compression is CCITT for a 1-bit image and Flate for RGB.
        assertEquals(ImageCompression.CCITT_GROUP_4, PdfImage.getBestCompression(AtalaImage.fromBufferedImage(indexed(1, 0xff000000, 0xffffffff))));
        assertEquals(ImageCompression.FLATE, PdfImage.getBestCompression(rgb));
    }
}
