package com.ixleza.imaging.codec.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.ArgumentOutOfRangeException;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.io.ByteArrayImageInputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.Test;

public class PdfDecoderTest {
    /** A two-page PDF: a Letter page, then a 200 x 100 point page whose left half is red; with a user password if one is given. */
    public static byte[] pdf(String password) throws IOException {
        try (PDDocument document = new PDDocument()) {
            // Letter is 612 x 792 points.
            document.addPage(new PDPage(PDRectangle.LETTER));
            PDPage second = new PDPage(new PDRectangle(200, 100));
            document.addPage(second);
            try (PDPageContentStream content = new PDPageContentStream(document, second)) {
                content.setNonStrokingColor(1f, 0f, 0f);
                // Fills x 0 to 100 of the 200-point page: the left half.
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            if (password != null)
                document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            document.save(bytes);
            return bytes.toByteArray();
        }
    }

    @Test
    void rendersTheSecondPageAt72And150Dpi() throws Exception {
        byte[] file = pdf(null);
        PdfDecoder decoder = new PdfDecoder();
        assertTrue(decoder.isValidFormat(new ByteArrayImageInputStream(file)));
        assertEquals(2, decoder.getFrameCount(new ByteArrayImageInputStream(file)));
        for (int dpi : new int[] { 72, 150 }) {
            decoder.setResolution(dpi);
            ImageInfo info = decoder.getImageInfo(new ByteArrayImageInputStream(file), 1);
            AtalaImage page = decoder.read(new ByteArrayImageInputStream(file), 1, null);
            // 200 points at 72 dpi is 200 pixels; at 150 dpi, 200 * 150 / 72 = 416, rounded down.
            assertEquals(200 * dpi / 72, page.getWidth());
            assertEquals(info.getSize().width, page.getWidth());
            assertEquals(info.getSize().height, page.getHeight());
            assertEquals(PixelFormat.PIXEL_24BPP_BGR, page.getPixelFormat());
            assertEquals(dpi, page.getResolution().getX(), 0);
            BufferedImage pixels = page.toBufferedImage();
            // A quarter across lies in the red half, three quarters across in the white half.
            assertEquals(0xFFFF0000, pixels.getRGB(page.getWidth() / 4, page.getHeight() / 2));
            assertEquals(0xFFFFFFFF, pixels.getRGB(page.getWidth() * 3 / 4, page.getHeight() / 2));
        }
        // A fresh decoder gives 612 points as 816 pixels, i.e. 816 * 72 / 612 = 96 dpi.
        assertEquals(816, new PdfDecoder().getImageInfo(new ByteArrayImageInputStream(file)).getSize().width);

        // the Letter page (612 x 792 points) read at 150 and 200 dpi has the size getImageInfo gives
        for (int dpi : new int[] { 150, 200 }) {
            decoder.setResolution(dpi);
            AtalaImage letter = decoder.read(new ByteArrayImageInputStream(file), 0, null);
            ImageInfo info = decoder.getImageInfo(new ByteArrayImageInputStream(file), 0);
            // 150 dpi gives 1275 x 1650, 200 dpi gives 1700 x 2200.
            assertEquals((612 * dpi / 72) + "x" + (792 * dpi / 72), letter.getWidth() + "x" + letter.getHeight());
            assertEquals(info.getSize().width + "x" + info.getSize().height, letter.getWidth() + "x" + letter.getHeight());
        }
    }

    @Test
    void wrongPasswordsPagesAndStreamsAreRefused() throws Exception {
        PdfDecoder decoder = new PdfDecoder();
        assertThrows(WrongPasswordException.class, () -> decoder.getFrameCount(new ByteArrayImageInputStream(pdf("secret"))));
        // Index 2 is past the last of the two pages.
        assertThrows(ArgumentOutOfRangeException.class, () -> decoder.read(new ByteArrayImageInputStream(pdf(null)), 2, null));
        assertThrows(ArgumentOutOfRangeException.class, () -> decoder.setResolution(0));
        // A PDF header with no document after it.
        byte[] text = "%PDF-1.4 but nothing more".getBytes("US-ASCII");
        assertThrows(CodecException.class, () -> decoder.getFrameCount(new ByteArrayImageInputStream(text)));
        assertFalse(decoder.isValidFormat(new ByteArrayImageInputStream("Just text".getBytes("US-ASCII"))));
    }
}
