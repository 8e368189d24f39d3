/*
 * Checks the Word and Excel decoders, which hand documents to an external converter program and
 * read the PDF it produces as page images. ooxml assembles a minimal Office Open XML package from
 * name and content pairs, which OfficeFormatDetectorTest.zip zips; docx and xlsx fill it with one
 * paragraph or one sheet of two cells. The exporters' PDF is checked by page count through
 * PdfDecoder and by text through PDFBox. Further tests run a shell script that floods its output,
 * a converter that fails, format detection, page rendering and the licence check.
 */
package com.ixleza.imaging.codec.office;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.office.interop.excel.ExcelPdfExporter;
import com.ixleza.imaging.codec.office.interop.word.WordPdfExporter;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* Word and Excel files turned into PDF by the converter stand-in (LibreOffice) and read as page images */
class OfficeDecodersTest {
    private static final String CONVERTER = "stubs/bin/office-to-pdf";
    /**
     * This prefix is shared by every namespace and relationship type built below.
     */
    private static final String MAIN = "http://schemas.openxmlformats.org/";

    /* An Office Open XML package: its content types, its relationship to its main part, the main part, more parts */
    private static byte[] ooxml(String type, String mainPart, String main, String... parts) throws Exception {
        // The first six entries are three fixed name and content pairs; the extra parts come after
        // them and must also alternate name and content.
        String[] entries = new String[6 + parts.length];
        entries[0] = "[Content_Types].xml";
        // The Override gives the main part its content type: for the type
        // wordprocessingml.document, the content type ends in wordprocessingml.document.main+xml.
        entries[1] = "<Types xmlns=\"" + MAIN + "package/2006/content-types\"><Override PartName=\"/" + mainPart
                + "\" ContentType=\"application/vnd.openxmlformats-officedocument." + type + ".main+xml\"/></Types>";
        entries[2] = "_rels/.rels";
        // A reader finds the main part through this package relationship of type officeDocument.
        entries[3] = relationship("officeDocument", mainPart);
        entries[4] = mainPart;
        entries[5] = main;
        System.arraycopy(parts, 0, entries, 6, parts.length);
        return OfficeFormatDetectorTest.zip(entries);
    }

    private static String relationship(String type, String target) {
        // The Id r is fixed, and the workbook's sheet points to it through r:id.
        return "<Relationships xmlns=\"" + MAIN + "package/2006/relationships\"><Relationship Id=\"r\" Type=\"" + MAIN
                + "officeDocument/2006/relationships/" + type + "\" Target=\"" + target + "\"/></Relationships>";
    }

    private static byte[] docx() throws Exception {
        return ooxml("wordprocessingml.document", "word/document.xml", "<w:document xmlns:w=\"" + MAIN
                + "wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>Hello Word</w:t></w:r></w:p></w:body></w:document>");
    }

    private static byte[] xlsx() throws Exception {
        // The workbook names one sheet, S, whose relationship targets s.xml, resolved beside the
        // workbook as xl/s.xml; that sheet holds the inline string Hello Excel in A1 and the
        // number 42 in B1.
        return ooxml("spreadsheetml.sheet", "xl/workbook.xml", "<workbook xmlns=\"" + MAIN + "spreadsheetml/2006/main\" "
                + "xmlns:r=\"" + MAIN + "officeDocument/2006/relationships\"><sheets><sheet name=\"S\" sheetId=\"1\" "
                + "r:id=\"r\"/></sheets></workbook>", "xl/_rels/workbook.xml.rels", relationship("worksheet", "s.xml"),
                "xl/s.xml", "<worksheet xmlns=\"" + MAIN + "spreadsheetml/2006/main\"><sheetData><row r=\"1\"><c r=\"A1\" "
                + "t=\"inlineStr\"><is><t>Hello Excel</t></is></c><c r=\"B1\"><v>42</v></c></row></sheetData></worksheet>");
    }

    private static String text(ImageInputStream pdf) throws Exception {
        // Reads the whole PDF into memory, which needs a stream that reports its length.
        byte[] bytes = new byte[(int) pdf.length()];
        // Seeks back to the start, because PdfDecoder may already have read the stream.
        pdf.seek(0);
        pdf.readFully(bytes);
        try (PDDocument document = PDDocument.load(bytes)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    void exportersWaitForAConverterThatWritesMuchOutput(@TempDir Path dir) throws Exception {
        // The script writes 200000 bytes to standard output and 200000 to standard error, then
        // copies its second argument to its third; if an exporter did not keep reading both pipes,
        // the script could block and the 20-second timeout would fail.
        Path chatty = Files.write(dir.resolve("chatty"),
                "#!/bin/sh\nhead -c 200000 /dev/zero\nhead -c 200000 /dev/zero >&2\ncp \"$2\" \"$3\"\n".getBytes());
        assertTrue(chatty.toFile().setExecutable(true));
        byte[] document = "copied, not converted".getBytes();
        // The result is as long as the input, which shows the exporter passes its input file as
        // the second argument and reads its result from the third.
        assertEquals(document.length, assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new WordPdfExporter(chatty.toString()).exportToPdf(new ByteArrayImageInputStream(document))).length());
        assertEquals(document.length, assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new ExcelPdfExporter(chatty.toString()).exportToPdf(new ByteArrayImageInputStream(document))).length());
    }

    @Test
    void exportersTurnWordAndExcelFilesIntoPdf() throws Exception {
        ImageInputStream word = new WordPdfExporter(CONVERTER).exportToPdf(new ByteArrayImageInputStream(docx()));
        assertEquals(1, new PdfDecoder().getFrameCount(word));
        assertTrue(text(word).contains("Hello Word"));

        ImageInputStream excel = new ExcelPdfExporter(CONVERTER).exportToPdf(new ByteArrayImageInputStream(xlsx()));
        assertEquals(1, new PdfDecoder().getFrameCount(excel));
        String cells = text(excel);
        assertTrue(cells.contains("Hello Excel") && cells.contains("42"), cells);
    }

    @Test
    void decodersTellTheirFilesAndReadTheirPages() throws Exception {
        WordDecoder word = new WordDecoder(CONVERTER);
        ExcelDecoder excel = new ExcelDecoder(CONVERTER);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // An OpenDocument package holding only its mimetype entry; it, the docx and an RTF header
        // are each accepted as Word files and refused as Excel files.
        byte[] odt = OfficeFormatDetectorTest.zip("mimetype", "application/vnd.oasis.opendocument.text");
        for (byte[] file : new byte[][] { docx(), odt, "{\\rtf1 Hi}".getBytes() }) {
            assertTrue(word.isValidFormat(new ByteArrayImageInputStream(file)));
            assertFalse(excel.isValidFormat(new ByteArrayImageInputStream(file)));
        }
        assertTrue(excel.isValidFormat(new ByteArrayImageInputStream(xlsx())));
        // The xlsx, a 4 by 4 PNG and plain text are each refused as Word files.
        for (byte[] file : new byte[][] { xlsx(), png.toByteArray(), "plain text\n".getBytes() })
            assertFalse(word.isValidFormat(new ByteArrayImageInputStream(file)));
        assertFalse(excel.isValidFormat(new ByteArrayImageInputStream(png.toByteArray())));

        AtalaImage page = excel.read(new ByteArrayImageInputStream(xlsx()), 0, null);
        // The rendered first page is wider than 700 pixels and in portrait shape.
        assertTrue(page.getWidth() > 700 && page.getHeight() > page.getWidth(), page.getWidth() + "x" + page.getHeight());
        BufferedImage pixels = page.toBufferedImage();
        int dark = 0;
        // The low byte of getRGB is blue, and a value below 128 counts as dark.
        for (int y = 0; y < pixels.getHeight(); y++)
            for (int x = 0; x < pixels.getWidth(); x++)
                if ((pixels.getRGB(x, y) & 0xFF) < 128)
                    dark++;
        assertTrue(dark > 20, "the cells' text is drawn");
        // the first page, converted once
        assertEquals(page.getWidth(), excel.read(new ByteArrayImageInputStream(xlsx()), null).getWidth());
        assertTrue(word.read(new ByteArrayImageInputStream(docx()), null).getWidth() > 700);
    }

    @Test
    void aFailingConverterGivesNoPages() throws Exception {
        byte[] docx = docx();
        // /bin/false exits with status 1 and writes no PDF.
        WordDecoder word = new WordDecoder("/bin/false");
        // Counting pages needs a conversion, so the converter's failure shows up here.
        assertThrows(CodecException.class, () -> word.getFrameCount(new ByteArrayImageInputStream(docx)));
        // the exporters themselves report the converter's failure instead of returning its empty file
        assertThrows(CodecException.class, () -> new WordPdfExporter("/bin/false").exportToPdf(new ByteArrayImageInputStream(docx)));
        byte[] xlsx = xlsx();
        assertThrows(CodecException.class, () -> new ExcelPdfExporter("/bin/false").exportToPdf(new ByteArrayImageInputStream(xlsx)));
    }

    @Test
    void theAdapterDecoderNeedsTheOfficeLicence() {
        // Merely constructing the adapter decoder is refused without the Office licence.
        assertThrows(IxlezaLicenseException.class, () -> new OfficeAdapterDecoder(CONVERTER));
    }
}
