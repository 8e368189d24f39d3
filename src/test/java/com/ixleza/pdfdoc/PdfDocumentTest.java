/*
 * Exercises PdfDocument against files written by PDFBox. pdfBoxFile builds a test PDF in memory,
 * and open and save pass it through PdfDocument using in-memory streams. pages then reads the
 * result back with PDFBox's text stripper as one "text@rotation" string per page, so each test
 * compares what a standard reader sees. PdfRepairTest reuses these static helpers.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfDocumentTest {

    /** A PDF written by PDFBox: one page per text, Letter and A5 by turns, all in the one font. */
    static byte[] pdfBoxFile(PDType1Font font, String userPassword, String... texts) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < texts.length; i++) {
                // Even indexes get Letter and odd ones A5, so page widths alternate 612, 419.53,
                // 612 and so on; the width checks in the first test depend on this order.
                PDPage page = new PDPage(i % 2 == 0 ? PDRectangle.LETTER : PDRectangle.A5);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(font, 12);
                    content.newLineAtOffset(40, 40);
                    content.showText(texts[i]);
                    content.endText();
                }
            }
            if (userPassword != null) {
                // The owner password is fixed and only the user password varies; the user password
                // is the one the encrypted-file test hands to PdfDocument.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", userPassword, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    static PdfDocument open(byte[] pdf) {
        return new PdfDocument(new ByteArrayImageInputStream(pdf));
    }

    static byte[] save(PdfDocument doc) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        doc.save(out);
        return out.toArray();
    }

    /** Each page's text and rotation as a standard reader sees them. */
    static List<String> pages(byte[] pdf) throws IOException {
        List<String> pages = new ArrayList<String>();
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // The stripper counts pages from 1 while getPage counts from 0, hence i - 1 for the
            // rotation.
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                // All whitespace is removed, line ends included. A page showing "First page" with
                // no rotation yields "Firstpage@0", and a quarter turn on A1 yields "A1@90".
                pages.add(stripper.getText(doc).replaceAll("\\s", "") + "@" + doc.getPage(i - 1).getRotation());
            }
        }
        return pages;
    }

    @Test
    void opensListsAndSavesAFileOfAnotherProducer() throws IOException {
        PdfDocument doc = open(pdfBoxFile(PDType1Font.HELVETICA, null, "First page", "Second page"));
        assertEquals(2, doc.getPages().size());
        // Indexed by frame: frame 0 is the Letter page, 612 points wide, and frame 1 the A5 page,
        // 419.53.
        float[] widths = { 612, 419.53f };
        for (PdfPage page : doc.getPages()) {
            // Each page is checked against its own source stream, with its frame used as the page
            // index there, so the frame is expected to equal the page's position in the file it
            // came from.
            PdfDocument2 source = new PdfDocument2(page.getStream());
            assertEquals(widths[page.getFrame()],
                source.getCatalog().getPageProxyFromIndex(page.getFrame()).getPage().getMediaBox().width, 0.01);
            assertEquals(PdfPageRotation.NONE, page.getRotation());
        }
        byte[] saved = save(doc);
        assertEquals(List.of("Firstpage@0", "Secondpage@0"), pages(saved));
        try (PDDocument copy = PDDocument.load(saved)) {
            assertEquals(419.53f, copy.getPage(1).getMediaBox().getWidth(), 0.01);
        }
    }

    @Test
    void opensAnEncryptedFileWithItsPasswordOnly() throws IOException {
        byte[] encrypted = pdfBoxFile(PDType1Font.HELVETICA, "secret", "Locked text");
        // The nulls fill the remaining constructor arguments; other tests pass RepairOptions as
        // the fourth and a progress callback as the fifth.
        PdfDocument doc = new PdfDocument(new ByteArrayImageInputStream(encrypted), "secret", null, null, null);
        assertEquals(List.of("Lockedtext@0"), pages(save(doc)));
        assertThrows(IncorrectPasswordException.class,
            () -> new PdfDocument(new ByteArrayImageInputStream(encrypted), "wrong", null, null, null));
    }

    @Test
    void mergesReordersRemovesAndRotatesPagesOfTwoFiles() throws IOException {
        PdfDocument doc = open(pdfBoxFile(PDType1Font.TIMES_ROMAN, null, "A1", "A2"));
        List<Integer> heard = new ArrayList<Integer>();
        PdfDocument other = new PdfDocument(new ByteArrayImageInputStream(
            pdfBoxFile(PDType1Font.HELVETICA, null, "B1", "B2", "B3")), null, null, null,
            (index, count, done) -> heard.add(done));
        // Only the callback's third value is recorded, and it is expected to run 1, 2, 3 for the
        // three-page file before the constructor returns.
        assertEquals(List.of(1, 2, 3), heard);
        doc.getPages().addAll(other.getPages());          // A1 A2 B1 B2 B3
        doc.getPages().add(0, doc.getPages().remove(3));  // B2 A1 A2 B1 B3
        doc.getPages().remove(2);                         // B2 A1 B1 B3
        // After the moves above, index 1 holds A1, which is why the saved list reads A1@90.
        doc.getPages().get(1).setRotation(PdfPageRotation.ROTATE_90);
        byte[] saved = save(doc);
        assertEquals(List.of("B2@0", "A1@90", "B1@0", "B3@0"), pages(saved));
        String text = new String(saved, StandardCharsets.ISO_8859_1);
        // Splitting on the font name and subtracting one counts its occurrences. All three B pages
        // use Helvetica and the A pages use Times, so a count of 1 shows the font was written
        // once.
        assertEquals(1, text.split("/Helvetica").length - 1, "the font B's pages share is written once");
    }

    @Test
    void splitsIntoOneFilePerPageAndOverwritesOnlyWhenAsked(@TempDir Path dir) throws IOException {
        PdfDocument doc = open(pdfBoxFile(PDType1Font.HELVETICA, null, "One", "Two"));
        String folder = dir.resolve("pages").toString();
        // The pattern receives each page's zero-based index, giving page0.pdf and page1.pdf; the
        // pages folder does not exist before this call.
        doc.split(folder, "page%d.pdf", false);
        assertEquals(List.of("One@0"), pages(Files.readAllBytes(dir.resolve("pages/page0.pdf"))));
        assertEquals(List.of("Two@0"), pages(Files.readAllBytes(dir.resolve("pages/page1.pdf"))));

        File first = dir.resolve("pages/page0.pdf").toFile();
        byte[] before = Files.readAllBytes(first.toPath());
        // The rotation change makes a new split differ from the existing page0.pdf, so an unwanted
        // overwrite would show up in the byte comparison below.
        doc.getPages().get(0).setRotation(PdfPageRotation.ROTATE_180);
        // With overwrite false and the target files already present, the split is expected to fail
        // and leave page0.pdf as it was.
        assertThrows(PdfException.class, () -> doc.split(folder, "page%d.pdf", false));
        assertArrayEquals(before, Files.readAllBytes(first.toPath()));
        // A four-page file is written over page0.pdf, so any old bytes left behind after an
        // overwrite would change the page count read back.
        Files.write(first.toPath(), pdfBoxFile(PDType1Font.HELVETICA, null, "an", "older", "larger", "file"));
        doc.split(folder, "page%d.pdf", true);
        assertEquals(1, open(Files.readAllBytes(first.toPath())).getPages().size(), "no bytes of the older file are left");
        assertEquals(List.of("One@180"), pages(Files.readAllBytes(first.toPath())));
    }

    @Test
    void refusesAPageIndexOutOfRange() {
        assertThrows(IllegalArgumentException.class, () -> new PdfIndexedPageReference(-1));
    }
}
