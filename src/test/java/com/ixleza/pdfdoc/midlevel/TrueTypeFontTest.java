/*
 * Checks the TrueType parser against DejaVu Sans on two levels: the metrics it reads and whether a
 * PDF that embeds the font can be read back. The first test compares parsed values with fixed
 * numbers and with fontbox's own parser. It then writes a page holding a simple TrueType font and
 * a Type0 font, and reads the bytes back with both PDFBox and this library's reader. The other
 * tests change bytes of a copy of the font file to reach symbol-font and damaged-file cases. They
 * locate those bytes with tableOffset.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.pdfdoc.midlevel.truetypeparser.Os2Table;
import com.ixleza.pdfdoc.midlevel.truetypeparser.StreamFieldReader;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.stream.FileImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class TrueTypeFontTest {
    static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    @Test
    void parsesAFontAndEmbedsItInAPdfWhoseTextAReaderExtracts() throws IOException {
        // The tests need the font at this fixed system path; they fail where DejaVu Sans is not
        // installed there.
        TrueTypeFont font = new TrueTypeFont(new FileImageInputStream(DEJAVU));
        assertEquals("DejaVu Sans", font.getParser().getFontFamily().value);
        assertEquals("DejaVuSans", font.getParser().getFontPostScriptNameRecord().value);
        // 2048 font units per em is the scale for all later width checks.
        assertEquals(2048, font.getHead().unitsPerEm);
        assertEquals(36, font.mapToGlyphId('A'));
        assertEquals(1401, font.charWidth('A'), 0);
        // The Euro width is compared with fontbox's value instead of a fixed number, so the check
        // covers a second parser's reading of the same file.
        org.apache.fontbox.ttf.TrueTypeFont box = new org.apache.fontbox.ttf.TTFParser().parse(DEJAVU);
        assertEquals(box.getAdvanceWidth(box.getUnicodeCmapLookup().getGlyphId('\u20ac')), font.charWidth('\u20ac'), 0);
        // A PDF glyph space has 1000 units per em, so 1401 * 1000 / 2048 = 684.08.
        assertEquals(684.08, font.pdfFontSpaceCharWidth('A'), 0.01);
        // A TrueType 'loca' table has one more offset than there are glyphs, so its last entry
        // marks the end of the last glyph.
        assertEquals(font.getMaxp().numGlyphs + 1, font.getParser().getGlyphLocations(new FileImageInputStream(DEJAVU)).offsets.length);

        StreamFont embedded = new StreamFont(new FileImageInputStream(DEJAVU), true);
        CharBitSet chars = new CharBitSet();
        for (char c : "CID".toCharArray())
            chars.add(c);
        // The CID font is built only for the characters of "CID", so its width array need not
        // cover every glyph.
        Type0Font composite = new Type0Font(new CidFontType2(new FileImageInputStream(DEJAVU),
                new EmbeddedStream(DEJAVU.getPath()), chars, false));
        // Each font is added under its own resource name, F1 and F2, so PDFBox can look each one
        // up below.
        PdfPage page = PdfDocumentWritingTest.page(300, 200, "Embedded DejaVu");
        ((PdfDictionary2) page.getResourceClass(ResourceType.FONT)).getExtraEntries().put("F1", embedded);
        ((PdfDictionary2) page.getResourceClass(ResourceType.FONT)).getExtraEntries().put("F2", composite);
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(new MlProxy(page));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        byte[] file = PdfDocumentWritingTest.write(catalog, new PdfDocumentWriter(out), out);
        // PDFBox parses the written bytes on its own, so these checks do not depend on this
        // library's reader.
        try (PDDocument doc = PDDocument.load(file)) {
            assertEquals("Embedded DejaVu", new PDFTextStripper().getText(doc).trim());
            PDTrueTypeFont read = (PDTrueTypeFont) doc.getPage(0).getResources().getFont(COSName.getPDFName("F1"));
            assertTrue(read.isEmbedded());
            assertEquals("DejaVuSans", read.getName());
            assertEquals(684.08, read.getWidth('A'), 0.01);
            // The ascent 1901 in font units becomes 1901 * 1000 / 2048 ≈ 928.22 in the descriptor.
            assertEquals(1901 * 1000 / 2048.0, read.getFontDescriptor().getAscent(), 0.01);
            // An embedded stream of the font file's full length shows that the whole font was
            // embedded, not a subset.
            assertEquals(DEJAVU.length(), read.getFontDescriptor().getFontFile2().toByteArray().length);
            PDType0Font type0 = (PDType0Font) doc.getPage(0).getResources().getFont(COSName.getPDFName("F2"));
            assertTrue(type0.isEmbedded());
            // The glyph id is passed as the character code, and the width must match the width
            // computed from the parser.
            assertEquals(font.pdfFontSpaceCharWidth('I'), type0.getWidth(font.mapToGlyphId('I')), 0.01);
        }
        // Reading the file back with this library's parser checks that the Type0 encoding and the
        // descendant's W array survive a write-and-read.
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(file));
        Type0Font read = (Type0Font) doc.getCatalog().getPages().getKids().get(0).getPage().getResource(ResourceType.FONT, "F2");
        assertEquals("Identity-H", read.getEncoding());
        assertEquals(((CidFontBase) composite.getDescendantFonts().get(0)).getW().get(2),
                ((CidFontType2) read.getDescendantFonts().get(0)).getW().get(2));
    }

    /** Where the table with the tag starts in the font file. */
    private static int tableOffset(ByteBuffer font, String tag) {
        // The table directory starts with numTables at byte 4, followed by 16-byte records from
        // byte 12, each holding tag, checksum, offset and length. The offset is therefore at
        // record + 8.
        for (int i = 0; i < font.getShort(4); i++)
            if (tag.equals(new String(font.array(), 12 + 16 * i, 4, StandardCharsets.ISO_8859_1)))
                return font.getInt(12 + 16 * i + 8);
        // An absent tag throws, so a test cannot quietly patch byte 0 of the file.
        throw new IllegalArgumentException(tag);
    }

    @Test
    void readsTheLastCharacterAndTheNamesOfASymbolFont() throws IOException {
        ByteBuffer font = ByteBuffer.wrap(Files.readAllBytes(DEJAVU.toPath()));
        // With 'A' as the last index, the lookup of 'A' must still succeed.
        font.putShort(tableOffset(font, "OS/2") + 66, (short) 'A');   // usLastCharIndex, an inclusive bound
        // Windows names in the symbol encoding (3, 0), the Macintosh names no longer family and full names
        int names = tableOffset(font, "name");
        // Name records start 6 bytes into the table and are 12 bytes each. They hold platform ID,
        // encoding ID at +2 and name ID at +6; the count is at table + 2.
        for (int i = 0, record = names + 6; i < font.getShort(names + 2); i++, record += 12)
            if (font.getShort(record) == 3)
                font.putShort(record + 2, (short) 0);
            else
                font.putShort(record + 6, (short) 255);
        TrueTypeFont read = new TrueTypeFont(new ByteArrayImageInputStream(font.array()));
        assertEquals(36, read.mapToGlyphId('A'));
        // The family name must now come from the Windows records in symbol encoding.
        assertEquals("DejaVu Sans", read.getParser().getFontFamily().value);
    }

    @Test
    void aDamagedFontFileIsRefused() throws IOException {
        byte[] file = Files.readAllBytes(DEJAVU.toPath());
        byte[] notAFont = "This is not a font, only text.".getBytes();
        // Only the 12-byte header and four directory records are kept, so the tables they point to
        // lie past the end of the data.
        byte[] directoryOnly = Arrays.copyOf(file, 12 + 16 * 4);
        assertThrows(PdfException.class, () -> new TrueTypeFont(new ByteArrayImageInputStream(notAFont)));
        assertThrows(PdfException.class, () -> new TrueTypeFont(new ByteArrayImageInputStream(directoryOnly)));
        assertThrows(IllegalArgumentException.class, () -> new TrueTypeFont(null));
        // Ten bytes end inside the field, so readType reports failure instead of throwing.
        assertFalse(StreamFieldReader.readType(new ByteArrayImageInputStream(new byte[10]), new Os2Table(), "version", "metrics"),
                "an array field that the stream ends inside is not read");
    }
}
