/*
 * Loads the standard Type 1 font metrics that ship as AFM resources in PDFBox. It checks text
 * widths, ascent and descent, and the encoding mapper each font supplies.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;

import org.apache.fontbox.afm.AFMParser;
import org.junit.jupiter.api.Test;

class StandardFontMetricsTest {
    private static PdfStandardType1FontMetrics metrics(String font) throws IOException {
        // The AFM files are read from PDFBox's own resources, so the tests need no font files of
        // their own.
        try (InputStream afm = StandardFontMetricsTest.class.getResourceAsStream("/org/apache/pdfbox/resources/afm/" + font + ".afm")) {
            return new PdfStandardType1FontMetrics(new AFMParser(afm).parse());
        }
    }

    @Test
    void measuresTextWithTheFontsWidths() throws IOException {
        PdfStandardType1FontMetrics helvetica = metrics("Helvetica");
        // H 722, e 556, l 222, l 222, o 556 thousandths of the size
        assertEquals(2.278 * 12, helvetica.measureText(12, "Hello").getX(), 1e-9);
        assertEquals(0.0, helvetica.measureText(12, "\u4e2d").getX(), "a character the font lacks has no advance");
        assertEquals(718, helvetica.getAscent());
        assertEquals(-207, helvetica.getDescent());
        // Courier gives every character 600, so six characters at size 10 measure 36, spaces and
        // brackets included.
        assertEquals(6 * 600 / 1000.0 * 10, metrics("Courier").measureText(10, "abc ()").getX(), 1e-9);
    }

    @Test
    void codesTextFontsInWinAnsiAndSymbolFontsInTheirOwnEncoding() throws IOException {
        EncodingMapper winAnsi = metrics("Times-Roman").getEncodingMapper();
        assertEquals(65, winAnsi.mapUnicodeToPdfChar('A'));
        assertEquals(0x92, winAnsi.mapUnicodeToPdfChar('\u2019'), "quoteright");
        assertEquals('\u2019', winAnsi.mapPdfCharToUnicode((char) 0x92));
        // Characters outside WinAnsi are dropped: the Chinese character is gone from the result, é
        // passes unchanged and the apostrophe becomes 0x92.
        assertEquals("It\u0092s \u00e9t\u00e9", winAnsi.mapUnicodeToPdfString("It\u2019s \u00e9t\u00e9\u4e2d", null));
        // Symbol uses its own encoding, in which alpha is coded 0x61.
        assertEquals(0x61, metrics("Symbol").getEncodingMapper().mapUnicodeToPdfChar('\u03b1'), "alpha");
    }
}
