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
        BufferedImage pixels = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels.setRGB(x, y, (x * 40) << 16 | (y * 50) << 8 | ((x + y) % 2) * 255);
        AtalaImage image = AtalaImage.fromBufferedImage(pixels).getChangedPixelFormat(format);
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
        TiffPage page = new TiffPage(image(PixelFormat.PIXEL_1BPP_INDEXED, 9, 2), TiffCompression.GROUP_4_FAX_ENCODING);
        assertEquals(1, TiffFile.getPageCount(page.getStream()));
    }

    /**
     * Reads the pages of a two-page TIFF (which the Java plug-in writes in MAC order) and writes them in
     * the other order as TiffFile.save does, in PC order: the pages keep their pixels and resolution.
     */
    @Test
    void pagesAreReadAndWrittenAsTiffFileDoes() throws Exception {
        AtalaImage gray = image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 7, 5);
        AtalaImage bitonal = image(PixelFormat.PIXEL_1BPP_INDEXED, 19, 4);
        ImageInputStream in = new ByteArrayImageInputStream(twoPages(gray, bitonal));
        assertEquals(2, TiffReader.countPages(in));
        TiffReader reader = new TiffReader();
        reader.readTiff(in);
        assertEquals(TiffByteOrder.MAC, reader.getHeader().getByteOrder());
        TiffStreamReader streamReader = new TiffStreamReader(in, reader.getHeader().getByteOrder());
        TiffDirectory first = new TiffDirectory(streamReader, reader.getIFDList().get(0));
        TiffDirectory second = new TiffDirectory(streamReader, reader.getIFDList().get(1));

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        TiffWriter writer = new TiffWriter(out, TiffByteOrder.PC);
        TiffHeader header = new TiffHeader();
        header.setFirstIfdOffset(8);
        header.write(writer);
        second.write(writer, 2);
        first.write(writer, 2);
        first.write(writer);

        ImageInputStream copy = new ByteArrayImageInputStream(out.toArray());
        assertEquals(TiffByteOrder.PC, TiffWriter.getByteOrder(copy));
        TiffDecoder decoder = new TiffDecoder();
        assertEquals(2, decoder.getFrameCount(copy));
        AtalaImage page1 = decoder.read(copy, 0, null);
        AtalaImage page2 = decoder.read(copy, 1, null);
        assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, page1.getPixelFormat());
        assertArrayEquals(pixels(bitonal), pixels(page1));
        assertArrayEquals(pixels(gray), pixels(page2));
        ImageInfo info = decoder.getImageInfo(copy, 1);
        assertEquals(gray.getWidth(), info.getSize().width);
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, info.getPixelFormat());
        assertEquals(300, info.getResolution().getX(), 1e-9);
        assertEquals(150, page2.getResolution().getY(), 1e-9);

        TiffReader one = new TiffReader();
        one.readTiff(copy, 1);
        assertEquals(1, one.getIFDList().size());
        assertEquals(gray.getWidth(), ((TiffNumber) one.getIFDList().get(0)._tiffDECollection.get(0).getOffset()).intValue());
    }

    private static byte[] twoPages(AtalaImage gray, AtalaImage bitonal) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        TiffEncoder encoder = new TiffEncoder(TiffCompression.DEFLATE);
        encoder.setFlushStreamOnSave(false);
        encoder.save(out, gray, null);
        encoder.setCompression(TiffCompression.GROUP_4_FAX_ENCODING);
        encoder.save(out, bitonal, null);
        return out.toArray();
    }

    @Test
    void truncatedAndNonTiffStreamsAreRefused() throws Exception {
        byte[] file = twoPages(image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 7, 5), image(PixelFormat.PIXEL_1BPP_INDEXED, 9, 2));
        // cut inside the directory of the second page
        ByteBuffer mac = ByteBuffer.wrap(file);
        int first = mac.getInt(4);
        byte[] cut = Arrays.copyOf(file, mac.getInt(first + 2 + 12 * mac.getShort(first)) + 10);
        assertThrows(CodecException.class, () -> TiffReader.countPages(new ByteArrayImageInputStream(cut)));
        assertThrows(CodecException.class, () -> new TiffDecoder().read(new ByteArrayImageInputStream(cut), 0, null));
        byte[] text = "Just some text, not an image.".getBytes("US-ASCII");
        assertFalse(new TiffDecoder().isValidFormat(new ByteArrayImageInputStream(text)));
        assertThrows(ImageReadException.class, () -> TiffFile.getPageCount(new ByteArrayImageInputStream(text)));
        assertThrows(ImageReadException.class, () -> new TiffDecoder().read(new ByteArrayImageInputStream(text), null));
        assertThrows(CodecException.class, () -> new TiffEncoder(TiffCompression.GROUP_4_FAX_ENCODING)
                .save(new MemoryImageOutputStream(), image(PixelFormat.PIXEL_8BPP_GRAYSCALE, 2, 2), null));
    }
}
