/*
 * Reads files made by other producers with PdfDocument2, walks their page trees, writes them back
 * with PdfDocumentWriter and checks the copy with PDFBox. pdfBoxFile() builds three compressed
 * pages with PDFBox. file() builds a small uncompressed PDF with its own cross-reference table,
 * and nestedTreeFile() uses it for a two-level page tree with inherited attributes. In both round
 * trips the source document is added to the writer's peer documents before its catalog is written.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PdfRoundTripTest {

    /** Three pages written by PDFBox, each of its own size with a line of text in a Flate-compressed stream. */
    static byte[] pdfBoxFile() throws IOException {
        try (PDDocument doc = new PDDocument()) {
            // Letter and A5 are standard sizes in points, and the third is a custom 300 by 200
            // page.
            PDRectangle[] sizes = { PDRectangle.LETTER, PDRectangle.A5, new PDRectangle(300, 200) };
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = new PDPage(sizes[i]);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 10);
                    // The offset (20, 50) keeps the text inside the smallest page.
                    content.newLineAtOffset(20, 50);
                    content.showText("Page " + (i + 1) + " of three");
                    content.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * The page number is 1-based; trim drops the line breaks the stripper adds.
     */
    static String text(PDDocument doc, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(doc).trim();
    }

    @Test
    void readsWalksAndWritesBackAFileOfAnotherProducer() throws IOException {
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(pdfBoxFile()));
        ProxyList kids = doc.getCatalog().getPages().getKids();
        assertEquals(3, kids.size());
        // A5 in points is not a whole number, so all sizes are compared with a tolerance of 0.01.
        float[][] sizes = { { 612, 792 }, { 419.53f, 595.28f }, { 300, 200 } };
        for (int i = 0; i < 3; i++) {
            PdfPage page = kids.get(i).getPage();
            assertEquals(sizes[i][0], page.getMediaBox().width, 0.01);
            assertEquals(sizes[i][1], page.getMediaBox().height, 0.01);
            // The test relies on the font being named F1 in each page's resources.
            assertNotNull(page.getResource(ResourceType.FONT, "F1"));
            // The index must match the order of the kids.
            assertEquals(i, doc.getCatalog().getPageIndexFromProxy(kids.get(i)));
        }
        // plain data put in place of a read (compressed) stream is compressed again as it is written
        PdfStream contents = (PdfStream) kids.get(2).getPage().getContents();
        // The new text is drawn where page three's line was, so the copy must show "Replaced"
        // there.
        contents.setStream(new ByteArrayImageInputStream(
                "BT /F1 10 Tf 20 50 Td (Replaced) Tj ET".getBytes(StandardCharsets.US_ASCII)));

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        writer.getPeerDocuments().add(doc);
        writer.writeDocument(doc.getCatalog(), true);
        try (PDDocument copy = PDDocument.load(out.toArray())) {
            assertEquals(3, copy.getNumberOfPages());
            for (int i = 0; i < 3; i++) {
                assertEquals(sizes[i][0], copy.getPage(i).getMediaBox().getWidth(), 0.01);
                assertEquals(i == 2 ? "Replaced" : "Page " + (i + 1) + " of three", text(copy, i + 1));
            }
        }
    }

    /** Pages under an intermediate node; two take the root's media box and rotation, one has its own box. */
    static byte[] nestedTreeFile() {
        // Object 1 is the catalog, 2 is the root, 3 is an intermediate node holding pages 4 and 5,
        // and 6 sits directly under the root. Page order is 4, 5, 6; only 5 has its own box, while
        // 4 and 6 inherit the root's 200 by 100 box and rotation of 90.
        return file("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 6 0 R] /Count 3 /MediaBox [0 0 200 100] /Rotate 90 >>",
            "<< /Type /Pages /Parent 2 0 R /Kids [4 0 R 5 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 3 0 R >>",
            "<< /Type /Page /Parent 3 0 R /MediaBox [0 0 50 60] >>",
            "<< /Type /Page /Parent 2 0 R >>");
    }

    /** A file of the given objects, numbered from 1; the first is the catalog. */
    static byte[] file(String... objects) {
        StringBuilder file = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before "N 0 obj" is added, because each xref entry points at the
            // start of that line; with ASCII text, chars equal bytes.
            offsets[i] = file.length();
            file.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = file.length();
        // The subsection starts at 0 with the free head entry, so it counts one more than the
        // objects, as /Size does; each entry is 20 bytes ending in CRLF.
        file.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f\r\n");
        for (int offset : offsets)
            file.append(String.format("%010d 00000 n\r\n", offset));
        // startxref gives the byte offset recorded just before the xref keyword was added.
        file.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return file.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void walksANestedPageTreeWithInheritedAttributes() throws IOException {
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(nestedTreeFile()));
        ProxyList kids = doc.getCatalog().getPages().getKids();
        assertEquals(3, kids.size());
        assertEquals(new Rectangle2D.Float(0, 0, 200, 100), kids.get(0).getPage().getMediaBox());
        assertEquals(new Rectangle2D.Float(0, 0, 50, 60), kids.get(1).getPage().getMediaBox());
        assertEquals(new Rectangle2D.Float(0, 0, 200, 100), kids.get(2).getPage().getMediaBox());
        // The rotation comes from the root, two levels above this page.
        assertEquals(90, kids.get(1).getPage().getRotate());
        // The third kid is object 6, the page directly under the root, so its ID minus 1 is 5.
        assertEquals(5, kids.get(2).getXrefEntry().getID() - 1);

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        writer.getPeerDocuments().add(doc);
        writer.writeDocument(doc.getCatalog(), true);
        try (PDDocument copy = PDDocument.load(out.toArray())) {
            assertEquals(3, copy.getNumberOfPages());
            // The copy must keep each page's size, whether it was inherited or set on the page,
            // and keep page 5's own box.
            assertEquals(50, copy.getPage(1).getMediaBox().getWidth(), 0.01);
            assertEquals(200, copy.getPage(2).getMediaBox().getWidth(), 0.01);
            assertEquals(90, copy.getPage(0).getRotation());
        }
    }
}
