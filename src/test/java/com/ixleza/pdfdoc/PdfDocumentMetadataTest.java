/*
 * Checks PdfDocumentMetadata against PDFs built three ways: saved by PDFBox with full document
 * information, assembled by hand with an object stream and a predicted cross-reference stream, and
 * saved incrementally. fromStream must read the information dictionary of each. append writes
 * metadata after the existing bytes, merging with the old entries or replacing them, and the
 * result is read by both PDFBox and fromStream. The last test covers refusal of non-PDF input, a
 * truncated file and a bad startxref offset.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.zip.Deflater;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

class PdfDocumentMetadataTest {

    /** A one-page PDF written by PDFBox, with full document information and a custom field. */
    static byte[] pdfBoxFile() throws IOException {
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            PDDocumentInformation info = doc.getDocumentInformation();
            info.setTitle("Quarterly Report");
            info.setAuthor("J. Doe");
            // The non-ASCII characters check how the subject's text string is decoded.
            info.setSubject("Figures \u2013 Q3 in \u20ac");
            info.setKeywords("finance, q3");
            info.setCreator("Writer");
            info.setProducer("PDFBox");
            Calendar created = new GregorianCalendar(TimeZone.getTimeZone("GMT+02:00"));
            // Clearing zeroes every field, milliseconds included, so the date compares exactly
            // with the expected instant.
            created.clear();
            created.set(2021, Calendar.MARCH, 4, 5, 6, 7);
            info.setCreationDate(created);
            // Read back as PdfTrapSetting.TRUE.
            info.setTrapped("True");
            info.setCustomMetadataValue("Department", "Sales");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    static PdfDocumentMetadata read(byte[] pdf) throws IOException {
        return PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf));
    }

    @Test
    void readsTheMetadataOfAFileFromAnotherProducer() throws IOException {
        PdfDocumentMetadata m = read(pdfBoxFile());
        assertEquals("Quarterly Report", m.getTitle());
        assertEquals("J. Doe", m.getAuthor());
        assertEquals("Figures \u2013 Q3 in \u20ac", m.getSubject());
        assertEquals("finance, q3", m.getKeywords());
        assertEquals("Writer", m.getCreator());
        assertEquals("PDFBox", m.getProducer());
        // Hour 5 at GMT+02:00 is hour 3 in UTC; comparing milliseconds ignores the zone the reader
        // keeps.
        assertEquals(new DateTime(2021, 3, 4, 3, 6, 7, DateTimeZone.UTC).getMillis(), m.getCreationDate().getMillis());
        assertEquals(PdfTrapSetting.TRUE, m.getDocumentTrapping());
        assertEquals("Sales", m.getCustomField("Department"));
    }

    /** Objects 1-3 (catalog, pages, info) in object stream 4, found through a Flate/PNG-predicted xref stream 5. */
    static byte[] xrefStreamFile() throws IOException {
        // The third object holds a UTF-16 hex string with a byte-order mark and a literal string
        // with an octal escape, whose decoded values the test below asserts.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [] /Count 0 >>",
            "<< /Title (Packed) /Author <FEFF004A00FC> /Custom (x\\051y) >>" };
        StringBuilder header = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            // The header pairs each object number with its offset in the body: object 1 at 0, and
            // object 2 at 34, the 33 characters of the catalog plus its newline.
            header.append(i + 1).append(' ').append(body.length()).append(' ');
            body.append(objects[i]).append('\n');
        }
        // The header precedes the body in the decompressed stream, which is why /First is set to
        // the header's length.
        byte[] objstm = deflate((header + body.toString()).getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        write(file, "%PDF-1.5\n");
        int objstmOffset = file.size();
        write(file, "4 0 obj\n<< /Type /ObjStm /N 3 /First " + header.length() + " /Filter /FlateDecode /Length "
            + objstm.length + " >>\nstream\n");
        file.write(objstm);
        write(file, "\nendstream\nendobj\n");
        int xrefOffset = file.size();
        // rows of /W [1 2 1]: type, offset or object stream, generation or index
        int[][] rows = { { 0, 0, 255 }, { 2, 4, 0 }, { 2, 4, 1 }, { 2, 4, 2 }, { 1, objstmOffset, 0 }, { 1, xrefOffset, 0 } };
        ByteArrayOutputStream predicted = new ByteArrayOutputStream();
        // A zero row above the first makes it encode as itself.
        byte[] previous = new byte[4];
        for (int[] r : rows) {
            byte[] row = { (byte) r[0], (byte) (r[1] >> 8), (byte) r[1], (byte) r[2] };
            // Each row starts with the PNG filter byte for "up", then stores each byte minus the
            // one above modulo 256: after {2, 0, 4, 0}, the row {2, 0, 4, 1} is stored as {0, 0,
            // 0, 1}. /Predictor 12 with /Columns 4 tells the reader to undo this.
            predicted.write(2); // PNG "up"
            for (int i = 0; i < 4; i++)
                predicted.write((row[i] - previous[i]) & 0xff);
            previous = row;
        }
        byte[] xref = deflate(predicted.toByteArray());
        // /Size 6 covers objects 0 to 5, and /Info points at object 3 inside the object stream.
        write(file, "5 0 obj\n<< /Type /XRef /Size 6 /W [1 2 1] /Root 1 0 R /Info 3 0 R /Filter /FlateDecode"
            + " /DecodeParms << /Predictor 12 /Columns 4 >> /Length " + xref.length + " >>\nstream\n");
        file.write(xref);
        write(file, "\nendstream\nendobj\nstartxref\n" + xrefOffset + "\n%%EOF\n");
        return file.toByteArray();
    }

    /**
     * A single deflate call into a buffer 64 bytes larger than the input, keeping only the n bytes
     * produced.
     */
    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        byte[] buffer = new byte[data.length + 64];
        int n = deflater.deflate(buffer);
        return Arrays.copyOf(buffer, n);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // ISO-8859-1 maps each char to one byte, so text.length() is the byte count; only ASCII
        // text is passed here.
        out.write(text.getBytes(StandardCharsets.ISO_8859_1), 0, text.length());
    }

    @Test
    void readsAFileWithACrossReferenceStreamAndObjectStreams() throws IOException {
        PdfDocumentMetadata m = read(xrefStreamFile());
        assertEquals("Packed", m.getTitle());
        assertEquals("J\u00fc", m.getAuthor());
        assertEquals("x)y", m.getCustomField("Custom"));
    }

    @Test
    void readsTheNewestInformationOfAnIncrementallyUpdatedFile() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = PDDocument.load(pdfBoxFile())) {
            doc.getDocumentInformation().setTitle("Revised");
            // Marking the information and catalog dictionaries as changed makes PDFBox write them
            // into the appended section, which the reader must prefer over the original.
            doc.getDocumentInformation().getCOSObject().setNeedToBeUpdated(true);
            doc.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
            doc.saveIncremental(out);
        }
        PdfDocumentMetadata m = read(out.toByteArray());
        assertEquals("Revised", m.getTitle());
        // The author was not edited, yet it must still come through the newer information
        // dictionary.
        assertEquals("J. Doe", m.getAuthor());
    }

    private static byte[] append(byte[] pdf, PdfDocumentMetadata metadata, boolean merge) throws IOException {
        MemoryImageOutputStream stream = new MemoryImageOutputStream();
        // The whole file is written, then the stream is rewound so append receives it from
        // position 0.
        stream.write(pdf);
        stream.seek(0);
        metadata.append(stream, merge);
        return stream.toArray();
    }

    @Test
    void appendsMetadataThatAStandardReaderAndFromStreamRead() throws IOException {
        byte[] original = pdfBoxFile();
        PdfDocumentMetadata update = new PdfDocumentMetadata();
        // The check mark lies outside ISO-8859-1, so the title needs a Unicode text string.
        update.setTitle("Appended \u00e9t\u00e9 \u2713");
        update.addCustomField("Reviewed", "yes");
        byte[] merged = append(original, update, true);
        // Every original byte is left in place; the metadata only follows it.
        assertEquals(new String(original, StandardCharsets.ISO_8859_1),
            new String(merged, 0, original.length, StandardCharsets.ISO_8859_1));
        try (PDDocument doc = PDDocument.load(merged)) {
            PDDocumentInformation info = doc.getDocumentInformation();
            assertEquals("Appended \u00e9t\u00e9 \u2713", info.getTitle());
            assertEquals("J. Doe", info.getAuthor());
            assertEquals("yes", info.getCustomMetadataValue("Reviewed"));
            assertEquals(1, doc.getNumberOfPages());
        }
        PdfDocumentMetadata back = read(merged);
        assertEquals("Appended \u00e9t\u00e9 \u2713", back.getTitle());
        assertEquals("J. Doe", back.getAuthor());
        // Merging keeps the old custom field alongside the new one.
        assertEquals("Sales", back.getCustomField("Department"));

        // replacing (not merging) drops the old entries; a cross-reference stream file gets one too
        PdfDocumentMetadata replacement = new PdfDocumentMetadata();
        replacement.setAuthor("Solo");
        byte[] replaced = append(xrefStreamFile(), replacement, false);
        try (PDDocument doc = PDDocument.load(replaced)) {
            assertEquals("Solo", doc.getDocumentInformation().getAuthor());
            // Replacing drops the old title, leaving only the new author.
            assertEquals(null, doc.getDocumentInformation().getTitle());
        }
        assertEquals("Solo", read(replaced).getAuthor());
    }

    @Test
    void mergesIntoAFileWithoutInformation() throws IOException {
        byte[] bare;
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // Removing /Info from the trailer leaves the saved file without any information
            // dictionary, as the next assertion checks.
            doc.getDocument().getTrailer().removeItem(COSName.INFO);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            bare = out.toByteArray();
        }
        assertEquals(-1, new String(bare, StandardCharsets.ISO_8859_1).indexOf("/Info"));
        PdfDocumentMetadata update = new PdfDocumentMetadata();
        update.setTitle("Added");
        byte[] merged = append(bare, update, true);
        try (PDDocument doc = PDDocument.load(merged)) {
            assertEquals("Added", doc.getDocumentInformation().getTitle());
        }
        assertEquals("Added", read(merged).getTitle());
    }

    @Test
    void refusesFilesItCannotRead() throws IOException {
        // A non-PDF header raises IllegalArgumentException, while a PDF cut in half raises
        // PdfException.
        assertThrows(IllegalArgumentException.class, () -> read("GIF89a not a pdf".getBytes(StandardCharsets.US_ASCII)));

        byte[] pdf = pdfBoxFile();
        assertThrows(PdfException.class, () -> read(Arrays.copyOf(pdf, pdf.length / 2)));

        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // The offset is the number between the last startxref keyword and the following %%EOF.
        int at = text.lastIndexOf("startxref") + "startxref".length();
        int end = text.indexOf("%%EOF", at);
        long xref = Long.parseLong(text.substring(at, end).trim());
        // an offset a few bytes off still finds the table nearby; one at an object (of a 1.4 file) does not
        assertEquals("Quarterly Report", read(withStartXref(text, at, end, xref - 3)).getTitle());
        assertThrows(PdfException.class, () -> read(withStartXref(text, at, end, text.indexOf("1 0 obj"))));
    }

    /**
     * Swaps the number after startxref for the given offset, wrapped in newlines, and keeps every
     * other byte.
     */
    private static byte[] withStartXref(String text, int at, int end, long offset) {
        return (text.substring(0, at) + "\n" + offset + "\n" + text.substring(end)).getBytes(StandardCharsets.ISO_8859_1);
    }
}
