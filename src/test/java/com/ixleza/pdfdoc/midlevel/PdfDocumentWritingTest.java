/*
 * Builds PDF files in memory with the library's writer and checks them with PDFBox, a separate
 * reader. page() makes a page with a red curve and one line of text in a Helvetica Type1 font
 * registered as F1, and write() runs a writer and returns the bytes held by its memory stream.
 * twoPages() puts two pages of different sizes into a new catalog. The test checks the header and
 * trailer markers, the page count, each media box and the text extracted from each page.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PdfDocumentWritingTest {

    /**
     * Puts one key and value into a new dictionary's extra entries; nested calls build paths such
     * as /Font << /F1 ... >>.
     */
    static PdfDictionary2 dictionary(String key, Object value) {
        PdfDictionary2 d = new PdfDictionary2();
        d.getExtraEntries().put(key, value);
        return d;
    }

    /** A page of the size with a stroked triangle and a line of Helvetica text drawn through DeferredStreamHolder. */
    static PdfPage page(float width, float height, String text) {
        PdfPage page = new PdfPage();
        page.setMediaBox(new Rectangle2D.Float(0, 0, width, height));
        // A standard Type1 base font needs no embedded data, so Type, Subtype and BaseFont are
        // enough for a usable font dictionary.
        PdfDictionary2 font = dictionary("Type", PdfName.fromString("Font"));
        font.getExtraEntries().put("Subtype", PdfName.fromString("Type1"));
        font.getExtraEntries().put("BaseFont", PdfName.fromString("Helvetica"));
        // The resource name F1 must match the name passed to setFont below, or the text operator
        // refers to no font.
        page.setResources(dictionary("Font", dictionary("F1", font)));
        DeferredStreamHolder content = new DeferredStreamHolder();
        // gSave and gRestore bracket the colour and line width, so the text that follows starts
        // from the saved graphics state.
        content.gSave();
        content.setStrokeColor(0.8, 0.1, 0.1);
        content.setLineWidth(2.5);
        content.moveTo(20, 20);
        content.lineTo(width - 20, 20);
        // For a 612 by 792 page the control points are (306, 40) and (306, 732), and the curve
        // ends at (20, 752).
        content.curveTo(width / 2, 40, width / 2, height - 60, 20, height - 40);
        content.stroke(true);
        content.gRestore();
        content.beginText();
        content.setFont("F1", 12);
        // An identity scale with a translation puts the baseline 36 units from the left and 72
        // below the top, so (36, 720) on a Letter page.
        content.textTransform(new PdfTransform(new double[] { 1, 0, 0, 1, 36, height - 72 }));
        content.textShow(text);
        content.endText();
        page.setContents(content);
        return page;
    }

    /**
     * The writer must have been built on this same out stream, because the bytes are taken from
     * out and not from the writer.
     */
    static byte[] write(PdfDocument3 catalog, PdfDocumentWriter writer, MemoryImageOutputStream out) throws IOException {
        writer.writeDocument(catalog, true);
        return out.toArray();
    }

    static byte[] twoPages() throws IOException {
        PdfDocument3 catalog = new PdfDocument3();
        // Kids are added in page order; each page is wrapped in an MlProxy before it joins the
        // page tree.
        catalog.getPages().getKids().add(new MlProxy(page(612, 792, "Letter page (1)")));
        catalog.getPages().getKids().add(new MlProxy(page(420, 595, "A5 page \\2")));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        return write(catalog, new PdfDocumentWriter(out), out);
    }

    @Test
    void writesANewDocumentThatAStandardReaderOpens() throws IOException {
        byte[] pdf = twoPages();
        // ISO-8859-1 maps each byte to one char, so binary stream data cannot break the header and
        // trailer checks.
        String text = new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1."), text.substring(0, 10));
        assertTrue(text.trim().endsWith("%%EOF"));
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals(612, doc.getPage(0).getMediaBox().getWidth(), 0.01);
            assertEquals(792, doc.getPage(0).getMediaBox().getHeight(), 0.01);
            assertEquals(420, doc.getPage(1).getMediaBox().getWidth(), 0.01);
            assertEquals(595, doc.getPage(1).getMediaBox().getHeight(), 0.01);
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            // The text holds a backslash and parentheses, so it must be escaped when written and
            // come back unchanged from a standard reader.
            assertEquals("A5 page \\2", stripper.getText(doc).trim());
            stripper.setStartPage(1);
            stripper.setEndPage(1);
            assertEquals("Letter page (1)", stripper.getText(doc).trim());
        }
    }
}
