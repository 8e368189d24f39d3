/*
 * Checks the TIFF structure classes and codec on small files. image draws a colour pattern,
 * converts it to the wanted pixel format and sets 300 by 150 dpi; tiff and twoPages encode images
 * as the pages of one stream with TiffEncoder. The main test reads a two-page MAC-order file at
 * directory level with TiffReader, TiffStreamReader and TiffDirectory. It writes the directories
 * back in PC order and swapped page order with TiffWriter, then decodes the copy with TiffDecoder.
 * Other tests cover licence refusals, truncated and non-TIFF input, the numeric field types in
 * both byte orders, and Rational.
 */
package com.ixleza.imaging.codec.tiff;

import static com.ixleza.imaging.Refusal.assertRefused;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.ImageReadException;
import com.ixleza.imaging.codec.TiffCompression;
import com.ixleza.imaging.codec.TiffDecoder;
import com.ixleza.imaging.codec.TiffEncoder;
import com.ixleza.imaging.metadata.Rational;
import com.ixleza.imaging.metadata.TiffTagCollection;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

class TiffStructureTest {
    static AtalaImage image(PixelFormat format, int width, int height) {
        // Red grows by 40 per column, green by 50 per row, and blue alternates 0 and 255 like a
        // checkerboard: pixel (1, 2) is 40, 100, 255.
        BufferedImage pixels = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels.setRGB(x, y, (x * 40) << 16 | (y * 50) << 8 | ((x + y) % 2) * 255);
        AtalaImage image = AtalaImage.fromBufferedImage(pixels);
        // Converts only when fromBufferedImage produced a different format.
        if (format != image.getPixelFormat())
            image = image.getChangedPixelFormat(format);
        // Different X and Y resolutions let the checks tell the two apart.
        image.setResolution(new Dpi(300, 150, ResolutionUnit.DOTS_PER_INCH));
        return image;
    }

    static int[] pixels(AtalaImage image) {
        BufferedImage b = image.toBufferedImage();
        return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
    }

    /** A TIFF of the images, each appended as a page by TiffEncoder. */
    static byte[] tiff(TiffCompression compression, AtalaImage... pages) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        TiffEncoder encoder = new TiffEncoder(compression);
        encoder.setFlushStreamOnSave(false);
        for (AtalaImage page : pages)
            encoder.save(out, page, null);
        return out.toArray();
    }

    @Test
    void multiPageTiffNeedsALicence() throws Exception {
        byte[] file = tiff(TiffCompression.DEFAULT, image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 4, 3));
        assertRefused(() -> new TiffDocument(new ByteArrayImageInputStream(file)));
        assertRefused(() -> new TiffFile());
        assertRefused(() -> TiffDocument.combine(new MemoryImageOutputStream(), new ByteArrayImageInputStream(file)));
        // Building a one-page G4 page and counting its pages is not refused, unlike the document,
        // file and combine calls above.
        TiffPage page = new TiffPage(image(PixelFormat.PIXEL_1BPP_INDEXED, 9, 2), TiffCompression.GROUP_4_FAX_ENCODING);
        assertEquals(1, TiffFile.getPageCount(page.getStream()));
    }

    /**
     * Reads the pages of a two-page TIFF (which the Java plug-in writes in MAC order) and writes them in
     * the other order as TiffFile.save does, in PC order: the pages keep their pixels and resolution.
     */
    @Test
    void pagesAreReadAndWrittenAsTiffFileDoes() throws Exception {
        AtalaImage color = image(PixelFormat.PIXEL_24BPP_BGR, 7, 5); // its bits per sample are kept outside its entry
        AtalaImage bitonal = image(PixelFormat.PIXEL_1BPP_INDEXED, 19, 4);
        ImageInputStream in = new ByteArrayImageInputStream(twoPages(color, bitonal));
        assertEquals(2, TiffReader.countPages(in));
        TiffReader reader = new TiffReader();
        reader.readTiff(in);
        assertEquals(TiffByteOrder.MAC, reader.getHeader().getByteOrder());
        // Directory values are decoded in the byte order that the header declared.
        TiffStreamReader streamReader = new TiffStreamReader(in, reader.getHeader().getByteOrder());
        TiffDirectory first = new TiffDirectory(streamReader, reader.getIFDList().get(0));
        TiffDirectory second = new TiffDirectory(streamReader, reader.getIFDList().get(1));

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        TiffWriter writer = new TiffWriter(out, TiffByteOrder.PC);
        TiffHeader header = new TiffHeader();
        // Offset 8 points just past the 8-byte header, where the first directory is written.
        header.setFirstIfdOffset(8);
        header.write(writer);
        // The bitonal directory is written first, so in the copy page 0 is bitonal and page 1 is
        // colour.
        second.write(writer, 2);
        first.write(writer, 2);
        first.write(writer);

        ImageInputStream copy = new ByteArrayImageInputStream(out.toArray());
        assertEquals(TiffByteOrder.PC, TiffWriter.getByteOrder(copy));
        TiffDecoder decoder = new TiffDecoder();
        assertEquals(2, decoder.getFrameCount(copy));
        // after a format check on the same stream, the frames are still counted from the start
        ImageInputStream checked = new ByteArrayImageInputStream(out.toArray());
        assertEquals(true, decoder.isValidFormat(checked));
        assertEquals(2, decoder.getFrameCount(checked));
        AtalaImage page1 = decoder.read(copy, 0, null);
        AtalaImage page2 = decoder.read(copy, 1, null);
        assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, page1.getPixelFormat());
        assertArrayEquals(pixels(bitonal), pixels(page1));
        assertArrayEquals(pixels(color), pixels(page2));
        ImageInfo info = decoder.getImageInfo(copy, 1);
        assertEquals(color.getWidth(), info.getSize().width);
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, info.getPixelFormat());
        // The values 300 and 150 come from image(), so this checks that X and Y were not swapped.
        assertEquals(300, info.getResolution().getX(), 1e-9);
        assertEquals(150, page2.getResolution().getY(), 1e-9);

        TiffReader one = new TiffReader();
        // Reads only the directory of page 1, the colour page.
        one.readTiff(copy, 1);
        assertEquals(1, one.getIFDList().size());
        // Entry 0 of that directory holds the image width in its offset field, where a value small
        // enough to fit is stored.
        assertEquals(color.getWidth(), ((TiffNumber) one.getIFDList().get(0)._tiffDECollection.get(0).getOffset()).intValue());
    }

    private static byte[] twoPages(AtalaImage color, AtalaImage bitonal) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // The colour page is written with DEFLATE; the encoder then switches to G4 for the bitonal
        // page only, since G4 refuses 8-bit grey, as checked further down.
        TiffEncoder encoder = new TiffEncoder(TiffCompression.DEFLATE);
        encoder.setFlushStreamOnSave(false);
        encoder.save(out, color, null);
        encoder.setCompression(TiffCompression.GROUP_4_FAX_ENCODING);
        encoder.save(out, bitonal, null);
        return out.toArray();
    }

    @Test
    void truncatedAndNonTiffStreamsAreRefused() throws Exception {
        byte[] file = twoPages(image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 7, 5), image(PixelFormat.PIXEL_1BPP_INDEXED, 9, 2));
        // cut inside the directory of the second page
        ByteBuffer mac = ByteBuffer.wrap(file);
        // The file is in MAC order and is read here with ByteBuffer's default big-endian order;
        // bytes 4 to 7 hold the offset of the first directory.
        int first = mac.getInt(4);
        // A directory is a 2-byte entry count, then 12-byte entries, then a 4-byte next offset;
        // for a directory at 8 with 10 entries, the next offset sits at 8 + 2 + 120 = 130. The cut
        // falls 10 bytes into the second directory.
        byte[] cut = Arrays.copyOf(file, mac.getInt(first + 2 + 12 * mac.getShort(first)) + 10);
        assertThrows(CodecException.class, () -> TiffReader.countPages(new ByteArrayImageInputStream(cut)));
        assertThrows(CodecException.class, () -> new TiffDecoder().read(new ByteArrayImageInputStream(cut), 0, null));
        // This text begins with neither TIFF byte order mark.
        byte[] text = "Just some text, not an image.".getBytes("US-ASCII");
        assertFalse(new TiffDecoder().isValidFormat(new ByteArrayImageInputStream(text)));
        assertThrows(ImageReadException.class, () -> TiffFile.getPageCount(new ByteArrayImageInputStream(text)));
        assertThrows(ImageReadException.class, () -> new TiffDecoder().read(new ByteArrayImageInputStream(text), null));
        MemoryImageOutputStream over = new MemoryImageOutputStream(); // a TIFF saved over other data starts where it stood
        over.write(text);
        over.seek(0);
        new TiffEncoder().save(over, image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 7, 5), null);
        assertEquals(1, TiffReader.countPages(new ByteArrayImageInputStream(over.toArray())));
        // G4 compression with an 8-bit grey image is refused.
        assertThrows(CodecException.class, () -> new TiffEncoder(TiffCompression.GROUP_4_FAX_ENCODING)
                .save(new MemoryImageOutputStream(), image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 2, 2), null));
    }

    @Test
    void numbersReadAndWriteInBothByteOrders() throws Exception {
        byte[] bytes = { (byte) 0xFF, (byte) 0xFE, 0, 1, 0, 0, 0, 2 };
        SShort signed = new SShort();
        UShort unsigned = new UShort();
        // In MAC order the bytes FF FE are -2 signed and 65534 unsigned; in PC order they read as
        // 0xFEFF, which as a signed short is 65279 - 65536 = -257.
        SShort.fromBytes(signed, bytes, 0, 2, TiffByteOrder.MAC);
        UShort.fromBytes(unsigned, bytes, 0, 2, TiffByteOrder.MAC);
        assertEquals(-2, signed.intValue());
        assertEquals(65534, unsigned.intValue());
        SShort.fromBytes(signed, bytes, 0, 2, TiffByteOrder.PC);
        assertEquals(-257, signed.intValue());
        URat rational = new URat();
        // Eight bytes in MAC order give numerator 0xFFFE0001 and denominator 2; read as signed,
        // the numerator is -131071.
        URat.fromBytes(rational, bytes, 0, 8, TiffByteOrder.MAC);
        assertEquals(0xFFFE0001L / 2.0, rational.doubleValue(), 0);
        SRat negative = new SRat();
        SRat.fromBytes(negative, bytes, 0, 8, TiffByteOrder.MAC);
        assertEquals(new Rational(-131071, 2), negative.toRational());
        URatArray array = new URatArray(2);
        array.setAt(1, rational);
        assertEquals(rational.doubleValue(), array.getAt(1).doubleValue(), 0);
        // A whole-number field refuses 3.5.
        assertThrows(IllegalArgumentException.class, () -> new SInt().setValue(3.5));

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // The rational is written in PC order and the float in MAC order, taking 8 and 4 bytes.
        new TiffWriter(out, TiffByteOrder.PC).write(negative);
        SingleF single = new SingleF();
        single.setValue(-1.5f);
        new TiffWriter(out, TiffByteOrder.MAC).write(single);
        TiffStreamReader reader = new TiffStreamReader(new ByteArrayImageInputStream(out.toArray()), TiffByteOrder.PC);
        SRat back = new SRat();
        SingleF singleBack = new SingleF();
        assertEquals(8, reader.read(back));
        // read returns the number of bytes consumed; it uses the reader's PC order unless an order
        // is passed, and returns -1 once the stream is used up.
        assertEquals(4, reader.read(singleBack, TiffByteOrder.MAC));
        assertEquals(-65535.5, back.doubleValue(), 0);
        assertEquals(-1.5f, singleBack.floatValue(), 0);
        assertEquals(-1, reader.read(back));
    }

    @Test
    void tiffTagListNeedsALicence() {
        assertRefused(TiffTagCollection::new);
        // Rational moves the sign to the numerator and reduces: 6/8 parses to 3/4, and text
        // without a slash is refused.
        assertEquals("-3/4", new Rational(3, -4).toString());
        assertEquals(new Rational(3, 4), Rational.parse("6/8"));
        assertEquals(new Rational(3, 4).hashCode(), Rational.parse("6/8").hashCode(), "equal rationals hash alike");
        assertThrows(IllegalArgumentException.class, () -> Rational.parse("3"));
    }
}
