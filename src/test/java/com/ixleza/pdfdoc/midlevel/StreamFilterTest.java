/*
 * Writes sample data through each stream filter chain and checks that both the library's reader
 * and PDFBox decode it back unchanged, including an empty LZW stream. It also checks that
 * DeflateStage.copy gives the same bytes and count with and without a length, and that a corrupt
 * Flate stream or an unknown filter name throws PdfException. Finally it checks that several
 * stream wrappers report end of data as -1.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;

class StreamFilterTest {

    /** Text, long runs, short runs and noise: every branch of the run-length and LZW encoders. */
    static byte[] sample() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This 45-byte line repeated 40 times gives 1800 bytes; 300 zeros, two sevens and 6000
        // seeded random bytes follow, 8102 bytes in all, the same on every run.
        byte[] text = "BT /F1 12 Tf (Hello, (filtered) world) Tj ET\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < 40; i++)
            out.write(text, 0, text.length);
        for (int i = 0; i < 300; i++)
            out.write(0);
        out.write(7);
        out.write(7);
        byte[] noise = new byte[6000];
        new Random(5).nextBytes(noise);
        out.write(noise, 0, noise.length);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies byte by byte until read returns a negative value.
        for (int b = in.read(); b >= 0; b = in.read())
            out.write(b);
        return out.toByteArray();
    }

    /**
     * setFilter takes the chain as a PdfObjectList.
     */
    private static PdfObjectList list(Object... items) {
        PdfObjectList list = new PdfObjectList();
        for (Object item : items)
            list.add(item);
        return list;
    }

    @Test
    void dataWrittenThroughEachFilterReadsBackTheSame() throws IOException {
        byte[] data = sample();
        // In a PDF /Filter array the first filter is undone first, so the last stream holds
        // ASCII85 text of Flate data.
        StreamFilter[][] chains = { { StreamFilter.FLATE_DECODE }, { StreamFilter.LZW_DECODE },
            { StreamFilter.ASCII85_DECODE }, { StreamFilter.ASCII_HEX_DECODE }, { StreamFilter.RUN_LENGTH_DECODE },
            { StreamFilter.ASCII85_DECODE, StreamFilter.FLATE_DECODE } };
        PdfDocument3 catalog = new PdfDocument3();
        for (int i = 0; i < chains.length; i++) {
            PdfStream stream = new PdfStream(new ByteArrayImageInputStream(data));
            stream.setFilter(list((Object[]) chains[i]));
            // Each stream is stored under its own catalog key so both readers can find it by name.
            catalog.getExtraEntries().put("S" + i, stream);
        }
        // An empty stream must read back as zero bytes through LZW in both readers.
        PdfStream empty = new PdfStream(new ByteArrayImageInputStream(new byte[0]));
        empty.setFilter(list(StreamFilter.LZW_DECODE));
        catalog.getExtraEntries().put("Empty", empty);
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        new PdfDocumentWriter(out).writeDocument(catalog, true);
        byte[] pdf = out.toArray();

        PdfDocument3 read = new PdfDocument2(new ByteArrayImageInputStream(pdf)).getCatalog();
        try (PDDocument doc = PDDocument.load(pdf)) {
            for (int i = 0; i < chains.length; i++) {
                PdfStream stream = (PdfStream) read.getExtraEntries().get("S" + i);
                // buildDecodableStream applies the written filters in order; toInputStream gives
                // the decoded bytes.
                assertArrayEquals(data, readAll(stream.buildDecodableStream().toInputStream()), "chain " + i);
                COSStream standard = (COSStream) doc.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.getPDFName("S" + i));
                assertArrayEquals(data, readAll(standard.createInputStream()), "PDFBox, chain " + i);
            }
            PdfStream stream = (PdfStream) read.getExtraEntries().get("Empty");
            assertEquals(0, readAll(stream.buildDecodableStream().toInputStream()).length);
            COSStream standard = (COSStream) doc.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.getPDFName("Empty"));
            assertEquals(0, readAll(standard.createInputStream()).length);
        }
    }

    @Test
    void aWholeStreamCopyCountsWhatTheFilterWritesAtItsEnd() throws IOException {
        byte[] data = sample();
        long[] totals = new long[2];
        ByteArrayOutputStream[] outs = { new ByteArrayOutputStream(), new ByteArrayOutputStream() };
        for (int i = 0; i < 2; i++) {
            DeflateStage deflate = new DeflateStage();
            deflate.wrap(new OutputStreamSink(outs[i]));
            ByteArrayImageInputStream in = new ByteArrayImageInputStream(data);
            // One copy reads to the end of the input, the other a given byte count; both must
            // write identical output and return equal totals, so the count without a length
            // includes the bytes the deflater emits as it finishes.
            totals[i] = i == 0 ? deflate.copy(in) : deflate.copy(in, data.length);
        }
        assertArrayEquals(outs[1].toByteArray(), outs[0].toByteArray());
        assertEquals(totals[1], totals[0]);
    }

    @Test
    void aCorruptFlateStreamGivesPdfException() {
        byte[] garbage = "this is not deflated data".getBytes(StandardCharsets.ISO_8859_1);
        PdfStream stream = new PdfStream(new ByteArrayImageInputStream(garbage), 0, garbage.length);
        stream.setFilter(list(PdfName.fromString("FlateDecode")));
        // The Flate error shows only when the decoded stream is opened, while an unknown filter
        // name fails already in buildDecodableStream.
        assertThrows(PdfException.class, () -> stream.buildDecodableStream().toInputStream());
        stream.setFilter(list(PdfName.fromString("NoSuchDecode")));
        assertThrows(PdfException.class, () -> stream.buildDecodableStream());
    }

    @Test
    void streamsEndWithMinusOne() throws IOException {
        byte[] data = "abcdef".getBytes(StandardCharsets.ISO_8859_1);
        PdfStream stream = new PdfStream(new ByteArrayImageInputStream(data), 0, data.length);
        ImageInputStream pulled = new ChunkedPullInputStream(stream.buildDecodableStream());
        // Offset 2 and length 6 select "abcdef" out of "--abcdef--".
        ImageInputStream sliced = new SlicedImageInputStream(new ByteArrayImageInputStream("--abcdef--".getBytes(StandardCharsets.ISO_8859_1)), 2, 6);
        // a source that gives at most two bytes a read
        ImageInputStream slicedParts = new SlicedImageInputStream(new ByteArrayImageInputStream("--abcdef--".getBytes(StandardCharsets.ISO_8859_1)) {
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps every read at two bytes, so readFully must join three partial reads.
                return super.read(b, off, Math.min(len, 2));
            }
        }, 2, 6);
        byte[] four = new byte[4], six = new byte[6];
        for (ImageInputStream in : new ImageInputStream[] { pulled, sliced, slicedParts }) {
            in.readFully(six);
            assertArrayEquals(data, six);
            // After the six bytes each stream returns -1, not 0 and not the trailing "--".
            assertEquals(-1, in.read(four, 0, 4));
        }
        // the first part's length is unknown (-1)
        ImageInputStream joined = new MultiImageInputStream(Arrays.<ImageInputStream>asList(
            new MemoryCacheImageInputStream(new ByteArrayInputStream(data, 0, 2)), new ByteArrayImageInputStream(data)));
        byte[] eight = new byte[8];
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> joined.readFully(eight));
        // Two bytes from the first part, then six from the second.
        assertEquals("ababcdef", new String(eight, StandardCharsets.ISO_8859_1));
        assertEquals(-1, joined.read(four, 0, 4));
    }
}
