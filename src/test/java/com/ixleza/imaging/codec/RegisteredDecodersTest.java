package com.ixleza.imaging.codec;

import static com.ixleza.imaging.Refusal.assertRefused;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

class RegisteredDecodersTest {
    /**
     * The decoders tested below must report this image's 40 x 30 size and its 24-bit BGR layout as
     * PIXEL_24BPP_BGR.
     */
    private static final BufferedImage IMAGE = new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR);

    private static byte[] imageIo(String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(IMAGE, format, bytes);
        return bytes.toByteArray();
    }

    /** A one-page PDF whose page is 40 x 30 pixels at 96 dpi. */
    private static byte[] pdf() throws IOException {
        try (PDDocument document = new PDDocument()) {
            // Page size is in points, 72 per inch: at 96 dpi, 30 * 96 / 72 = 40 and 22.5 * 96 / 72
            // = 30 pixels.
            document.addPage(new PDPage(new PDRectangle(30, 22.5f)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            document.save(bytes);
            return bytes.toByteArray();
        }
    }

    private static byte[] tiff() throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        new TiffEncoder().save(out, AtalaImage.fromBufferedImage(IMAGE), null);
        return out.toArray();
    }

    @Test
    void findingADecoderNeedsALicence() throws Exception {
        byte[] png = imageIo("png");
        // Each call gets its own fresh stream, so one refusal cannot leave the stream at a
        // position the next call would see.
        assertRefused(() -> RegisteredDecoders.getDecoder(new ByteArrayImageInputStream(png)));
        assertRefused(() -> RegisteredDecoders.getImageInfo(new ByteArrayImageInputStream(png)));
        assertRefused(() -> new AtalaImage(new ByteArrayImageInputStream(tiff()), 0, null));
    }

    /**
     * The decoders RegisteredDecoders holds, in its order: each stream is taken by its own decoder alone and text
     * by none; JPEG, TIFF and PDF (whose decoders check no licence) give their image's size and pixel format.
     */
    @Test
    void eachFormatHasItsOwnDecoder() throws Exception {
        ImageDecoder[] decoders = { new PngDecoder(), new JpegDecoder(), new TiffDecoder(), new BmpDecoder(), new PdfDecoder() };
        byte[][] streams = { imageIo("png"), imageIo("jpeg"), tiff(), imageIo("bmp"), pdf(),
                "BEGIN:VCARD, just text".getBytes("US-ASCII") };
        for (int s = 0; s < streams.length; s++) {
            List<Integer> takers = new ArrayList<Integer>();
            for (int d = 0; d < decoders.length; d++)
                if (decoders[d].isValidFormat(new ByteArrayImageInputStream(streams[s])))
                    takers.add(d);
            // Stream s must be taken by decoder s alone. The text stream is past the last decoder
            // and must be taken by none.
            assertEquals(s < decoders.length ? List.of(s) : List.of(), takers);
        }
        // Indices 1, 2 and 4 are JPEG, TIFF and PDF, the decoders that read without a licence.
        for (int d : new int[] { 1, 2, 4 }) {
            ImageInfo info = decoders[d].getImageInfo(new ByteArrayImageInputStream(streams[d]));
            // Fresh stream, so the read does not depend on where getImageInfo left the position.
            AtalaImage image = decoders[d].read(new ByteArrayImageInputStream(streams[d]), null);
            assertEquals(40, info.getSize().width);
            assertEquals(30, image.getHeight());
            assertEquals(PixelFormat.PIXEL_24BPP_BGR, info.getPixelFormat());
            assertEquals(info.getPixelFormat(), image.getPixelFormat());
        }
    }
}
