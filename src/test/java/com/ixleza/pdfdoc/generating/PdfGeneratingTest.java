/*
 * Tests that build documents with PdfGeneratedDocument, fill the drawing lists of their pages,
 * save them to bytes and load the result with PDFBox. The checks cover page count and size,
 * extracted text, raw content-stream operators and the colours of pixels rendered at 72 dpi. The
 * private helpers save in memory, add a Letter page, strip text and sample pixels in PDF
 * coordinates. Each test builds its own document, so no state is shared between tests.
 */
package com.ixleza.pdfdoc.generating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfDocumentRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfFillMethod;
import com.ixleza.pdfdoc.generating.rendering.RenderProgressEvent;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfCalGrayColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.BufferedImageCompressor;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfCcittImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfDctImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfFlateImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfNoneImageCompression;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStreamProvider;
import com.ixleza.pdfdoc.generating.shapes.DynamicPdfTextBox;
import com.ixleza.pdfdoc.generating.shapes.GRestore;
import com.ixleza.pdfdoc.generating.shapes.GSave;
import com.ixleza.pdfdoc.generating.shapes.PdfArc;
import com.ixleza.pdfdoc.generating.shapes.PdfCaptionShape;
import com.ixleza.pdfdoc.generating.shapes.PdfCircle;
import com.ixleza.pdfdoc.generating.shapes.PdfImageShape;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.shapes.PdfTable;
import com.ixleza.pdfdoc.generating.shapes.PdfTableBorderStyle;
import com.ixleza.pdfdoc.generating.shapes.PdfTableColumn;
import com.ixleza.pdfdoc.generating.shapes.PdfTableRow;
import com.ixleza.pdfdoc.generating.shapes.PdfTemplateShape;
import com.ixleza.pdfdoc.generating.shapes.PdfTextAlignment;
import com.ixleza.pdfdoc.generating.shapes.PdfTextBox;
import com.ixleza.pdfdoc.generating.shapes.PdfTextLine;
import com.ixleza.pdfdoc.generating.shapes.PdfTextStyle;
import com.ixleza.pdfdoc.generating.shapes.StyleTextInput;
import com.ixleza.pdfdoc.generating.shapes.Transform;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.ImageOutputStreamImpl;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfGeneratingTest {
    /**
     * Saves to a byte array, so a test needs no output file and can hand the bytes straight to
     * PDDocument.load.
     */
    private static byte[] save(PdfGeneratedDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }

    /**
     * Adds a new Letter page to the document's page list and returns it, so the caller can keep
     * adding shapes to it.
     */
    private static PdfGeneratedPage onePage(PdfGeneratedDocument doc) {
        PdfGeneratedPage page = PdfDefaultPages.letter();
        doc.getPages().add(page);
        return page;
    }

    private static String text(byte[] pdf) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            // Carriage returns are removed so that assertions can split and compare on "\n" alone,
            // whatever line separator the stripper emits.
            return new PDFTextStripper().getText(document).replace("\r", "");
        }
    }

    /** The page rendered at 72 dpi, so that pixel (x, 791 - y) is PDF point (x, y) of a Letter page. */
    private static BufferedImage render(byte[] pdf) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFRenderer(document).renderImageWithDPI(0, 72);
        }
    }

    private static int rgb(BufferedImage image, double x, double y) {
        // Image rows run downward while PDF y runs upward, so the row is flipped: with a height of
        // 792, y 50 becomes row 741. The mask drops alpha so that results compare as plain
        // 0xRRGGBB, and the casts truncate fractional points.
        return image.getRGB((int) x, image.getHeight() - 1 - (int) y) & 0xffffff;
    }

    @Test
    void savesALetterAndAnA4Page() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        doc.getPages().add(PdfDefaultPages.letter());
        doc.getPages().add(PdfDefaultPages.a4());
        try (PDDocument pdf = PDDocument.load(save(doc))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(612, pdf.getPage(0).getMediaBox().getWidth(), 0.01);
            assertEquals(792, pdf.getPage(0).getMediaBox().getHeight(), 0.01);
            assertEquals(595.28, pdf.getPage(1).getMediaBox().getWidth(), 0.01);
            assertEquals(841.89, pdf.getPage(1).getMediaBox().getHeight(), 0.01);
        }
        assertThrows(IllegalArgumentException.class, () -> new PdfGeneratedPage(-612, 792));
    }

    @Test
    void drawsShapesWhereTheyArePlaced() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        // The first segment runs along y 50 from x 50 to 250, so the sample at (150, 50) lies on
        // this 6-point red stroke.
        PdfPath path = new PdfPath(PdfColorFactory.fromRgb(1, 0, 0), 6, null);
        path.moveTo(50, 50);
        path.lineTo(250, 50);
        path.curveTo(300, 100, 300, 200, 250, 250);
        page.getDrawingList().add(path);
        // Bounds (300, 300, 100, 50) span x 300–400 and y 300–350. The sample at (350, 300) lies
        // on the blue bottom edge, and the one at (350, 325) lies in the grey interior.
        page.getDrawingList().add(new PdfRectangle(new PdfBounds(300, 300, 100, 50), PdfColorFactory.fromRgb(0, 0, 1), 4,
                PdfColorFactory.fromGray(0.5)));
        page.getDrawingList().add(new PdfCircle(new PdfPoint(450, 600), 40, PdfColorFactory.fromRgb(0, 1, 0)));
        // The arc has centre (150, 600), radius 60 and angles 0 to 180. Its top point (150, 660)
        // lies on the stroke, while the bottom point (150, 540) must stay white.
        page.getDrawingList().add(new PdfArc(new PdfPoint(150, 600), 60, 0, 180, PdfColorFactory.fromGray(0), 6));
        // The translation sits between GSave and GRestore, so it moves only the 40-point square,
        // to x 500–540 and y 100–140. The sample (520, 120) is inside it, and (20, 20), where the
        // square would sit untranslated, stays white.
        page.getDrawingList().add(new GSave());
        page.getDrawingList().add(new Transform(PdfTransform.translate(500, 100)));
        page.getDrawingList().add(new PdfRectangle(new PdfBounds(0, 0, 40, 40), PdfColorFactory.fromCmyk(0, 1, 1, 0)));
        page.getDrawingList().add(new GRestore());
        BufferedImage image = render(save(doc));
        assertEquals(0xff0000, rgb(image, 150, 50));
        assertEquals(0x0000ff, rgb(image, 350, 300));
        // & binds before |, and 0x808080 & ~0xf0f0f0 is zero, so only the high four bits of each
        // channel are compared: any value from 0x80 to 0x8f per channel passes.
        assertEquals(0x808080, rgb(image, 350, 325) & 0xf0f0f0 | 0x808080 & ~0xf0f0f0, "grey fill");
        assertEquals(0x00ff00, rgb(image, 450, 600));
        assertEquals(0x000000, rgb(image, 150, 660));
        assertEquals(0xffffff, rgb(image, 150, 540), "the arc is the upper half only");
        int square = rgb(image, 520, 120);
        // The renderer converts CMYK to RGB by its own profile, so the test uses channel
        // thresholds instead of an exact value.
        assertTrue((square >> 16) > 0xc0 && (square >> 8 & 0xff) < 0x40 && (square & 0xff) < 0x40, "the translated CMYK square is red");
        assertEquals(0xffffff, rgb(image, 20, 20), "the square is not at the origin");
    }

    @Test
    void clipsAndPaintsAnOpenPathByItsFillRule() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        for (PdfFillMethod method : new PdfFillMethod[] { PdfFillMethod.NON_ZERO_WINDING, PdfFillMethod.EVEN_ODD }) {
            PdfPath path = new PdfPath(PdfColorFactory.fromRgb(1, 0, 0), 2, PdfColorFactory.fromRgb(0, 0, 1));
            path.moveTo(10, 10);
            path.lineTo(100, 10);
            path.lineTo(100, 100);
            path.setFillMethod(method);
            path.setClip(true);
            page.getDrawingList().add(path);
        }
        try (PDDocument pdf = PDDocument.load(save(doc))) {
            // Splitting on "\n" relies on each operator sitting on its own line of the content
            // stream.
            List<String> lines = Arrays.asList(new String(pdf.getPage(0).getContents().readAllBytes()).split("\n"));
            assertEquals(List.of("W", "B", "W*", "B*"), lines.stream().filter(l -> l.matches("W.*|[Bb].*")).toList());
        }
    }

    @Test
    void writesTextInStandardAndTrueTypeFonts(@TempDir File dir) throws IOException {
        File ttf = new File(dir, "LiberationSans-Regular.ttf");
        try (InputStream font = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            Files.copy(font, ttf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        // The returned resource name then stands in for a font name in PdfTextLine.
        String liberation = doc.getResources().getFonts().addFromFile(ttf.getPath());
        page.getDrawingList().add(new PdfTextLine("Helvetica-Bold", 20, "Standard font line", new PdfPoint(72, 720)));
        // The en dash and the euro sign lie outside ASCII. The text-extraction check below proves
        // that they survive the TrueType encoding.
        page.getDrawingList().add(new PdfTextLine(liberation, 14, "TrueType font line \u2013 \u20ac5", new PdfPoint(72, 690)));
        PdfTextLine right = new PdfTextLine("Times-Roman", 12, "right aligned", new PdfPoint(540, 660));
        right.setAlignment(PdfTextAlignment.RIGHT);
        page.getDrawingList().add(right);
        page.getDrawingList().add(new PdfTextBox(new PdfBounds(72, 400, 150, 200), "Courier", 10,
                "one two three four five six seven eight nine ten eleven twelve"));
        byte[] pdf = save(doc);
        // Drawing the right-aligned line must not move its stored location to the computed start
        // point.
        assertEquals(new PdfPoint(540, 660), right.getLocation(), "drawing leaves an aligned line where it is");
        String text = text(pdf);
        assertTrue(text.startsWith("Standard font line\nTrueType font line \u2013 \u20ac5\nright aligned\n"), text);
        // A width of 5.56 at size 10 means the euro glyph is measured with an advance of 556 units
        // per 1000.
        assertEquals(5.56, doc.getResources().getFonts().get(liberation).getMetrics().measureText(10, "\u20ac").getX(), 0.01);
        // The first three extracted lines belong to the text lines, so every line after them comes
        // from the text box.
        List<String> boxLines = Arrays.asList(text.split("\n")).subList(3, text.split("\n").length);
        assertTrue(boxLines.size() > 1, "the paragraph wraps");
        for (String line : boxLines)
            assertTrue(line.trim().length() * 6 <= 150, "a wrapped line fits the box: " + line);
        // Rejoining the wrapped lines must give back the whole paragraph, so the wrapping may
        // neither drop nor split a word.
        assertEquals("one two three four five six seven eight nine ten eleven twelve", String.join(" ", boxLines).replaceAll("\\s+", " ").trim());
        BufferedImage image = render(pdf);
        // Two pixels just left of x 540 near the baseline at y 660 are tested. Either one being
        // inked is enough, which allows for antialiasing.
        assertTrue(rgb(image, 538, 662) != 0xffffff || rgb(image, 536, 663) != 0xffffff, "right-aligned text ends at x 540");

        // A font name that is neither standard nor registered makes both the save and
        // addFromFontName throw PdfException.
        PdfGeneratedDocument missing = new PdfGeneratedDocument();
        onePage(missing).getDrawingList().add(new PdfTextLine("NoSuchFont", 12, "x", new PdfPoint(72, 72)));
        assertThrows(PdfException.class, () -> save(missing));
        assertThrows(PdfException.class, () -> missing.getResources().getFonts().addFromFontName("NoSuchFont"));
    }

    @Test
    void aDynamicTextBoxWritesItsTextInTheFontsItIsGiven() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        DynamicPdfTextBox box = new DynamicPdfTextBox(new PdfPoint(72, 700), "Dynamic words", 12, 300, 100, "Courier",
                doc.getResources().getFonts());
        onePage(doc).getDrawingList().add(box);
        try (PDDocument pdf = PDDocument.load(save(doc))) {
            assertEquals("Dynamic words", new PDFTextStripper().getText(pdf).trim());
            // Only the first font resource on the page is read, so this check expects Courier to
            // be that font.
            COSName font = pdf.getPage(0).getResources().getFontNames().iterator().next();
            assertEquals("Courier", pdf.getPage(0).getResources().getFont(font).getName());
        }
        doc = new PdfGeneratedDocument();
        // "Dynamic" in 12-point Courier is 7 × 7.2 = 50.4 points, just over the width of 50.
        // Splitting on whitespace checks that both words still appear, in order, and unbroken.
        onePage(doc).getDrawingList().add(new DynamicPdfTextBox(new PdfPoint(72, 700), "Dynamic words", 12, 50, 100, "Courier",
                doc.getResources().getFonts()));
        assertEquals(Arrays.asList("Dynamic", "words"), Arrays.asList(text(save(doc)).trim().split("\\s+")), "a word wider than the box");

        PdfTextStyle large = new PdfTextStyle("Times-Bold");
        large.setFontSize(20.0);
        // The 20-point size set on the first style survives the merge with the Courier style.
        assertEquals(20.0, PdfTextStyle.merge(large, new PdfTextStyle("Courier")).getFontSize(), "the most important style wins");
        // The input starts in Helvetica with "plain", then switches to the Times-Bold style before
        // "bold" is added. The page's font resources must therefore include Times-Bold.
        StyleTextInput input = new StyleTextInput("Helvetica", "plain", new PdfTextStyle("Helvetica"));
        input.changeStyle(large);
        input.addText("bold");
        doc = new PdfGeneratedDocument();
        onePage(doc).getDrawingList().add(new DynamicPdfTextBox(new PdfPoint(72, 700), 300, 100, input, doc.getResources().getFonts()));
        try (PDDocument pdf = PDDocument.load(save(doc))) {
            List<String> fonts = new ArrayList<String>();
            for (COSName name : pdf.getPage(0).getResources().getFontNames())
                fonts.add(pdf.getPage(0).getResources().getFont(name).getName());
            assertTrue(fonts.contains("Times-Bold"), "a style change in the text takes effect: " + fonts);
        }
    }

    @Test
    void aCaptionIsCentredOverItsBounds() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        // The bounds span x 300–500 and y 300–400. The Td x value 400 is the horizontal centre,
        // 300 + 200 / 2, and the y value is matched exactly as the generator formats it.
        onePage(doc).getDrawingList().add(new PdfCaptionShape(new PdfBounds(300, 300, 200, 100)));
        try (PDDocument pdf = PDDocument.load(save(doc)); InputStream in = pdf.getPage(0).getContents()) {
            // ISO-8859-1 maps each byte to exactly one character, so binary bytes in the stream
            // cannot break the substring search.
            String content = new String(org.apache.pdfbox.io.IOUtils.toByteArray(in), "ISO-8859-1");
            assertTrue(content.contains("\n400 347.65359 Td"), content);
        }
    }

    @Test
    void aTextLineKeepsTheColoursItIsMadeWith() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        onePage(doc).getDrawingList().add(new PdfTextLine("Courier-Bold", 14, "Gamma", new PdfPoint(72, 600), null,
                PdfColorFactory.fromRgb(1, 0, 0), 1.0));
        try (PDDocument pdf = PDDocument.load(save(doc)); InputStream in = pdf.getPage(0).getContents()) {
            String content = new String(org.apache.pdfbox.io.IOUtils.toByteArray(in), "ISO-8859-1");
            // The red fill operator must come before the show-text operator, or the glyphs would
            // be painted in the previous colour.
            assertTrue(content.contains("1 0 0 rg") && content.indexOf("1 0 0 rg") < content.indexOf("Tj"), content);
        }
    }

    @Test
    void aSavedStateKeepsTheFontSizeSoTheFontIsNotSetAgain() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        page.getDrawingList().add(new PdfTextLine("Helvetica", 12, "outside", new PdfPoint(72, 700)));
        page.getDrawingList().add(new GSave());
        page.getDrawingList().add(new PdfTextLine("Helvetica", 12, "inside", new PdfPoint(72, 680)));
        page.getDrawingList().add(new GRestore());
        try (PDDocument pdf = PDDocument.load(save(doc)); InputStream in = pdf.getPage(0).getContents()) {
            String content = new String(org.apache.pdfbox.io.IOUtils.toByteArray(in), "ISO-8859-1");
            assertEquals(1, content.split(" Tf").length - 1, content);
        }
    }

    @Test
    void aColourOfAnUnnamedSpaceFollowsOneOfANamedSpace() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        String calGray = doc.getResources().getColorSpaces().add(new PdfCalGrayColorSpaceResource());
        // The first rectangle is filled with grey 0.25 in the CalGray space registered under the
        // returned name. The second is filled with grey 0.5 in a CalGray colour that has no name.
        page.getDrawingList().add(new PdfRectangle(new PdfBounds(72, 72, 100, 100), null, 0, PdfColorFactory.fromGray(0.25, calGray)));
        page.getDrawingList().add(new PdfRectangle(new PdfBounds(272, 72, 100, 100), null, 0,
                new ColorSpaceColor(ColorSpaceType.CAL_GRAY, null, new double[] { 0.5 })));
        try (PDDocument pdf = PDDocument.load(save(doc)); InputStream in = pdf.getPage(0).getContents()) {
            String content = new String(org.apache.pdfbox.io.IOUtils.toByteArray(in), "ISO-8859-1");
            // The unnamed colour's sc operator must be written after the named one's.
            assertTrue(content.indexOf("0.5 sc") > content.indexOf("0.25 sc"), content);
        }
    }

    @Test
    void drawsATableCellByCell() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        // The table's bounds start at x 72 and span y 400–700. It has a 200-point item column, a
        // 100-point right-aligned count column, and a 2-point grid.
        PdfTable table = new PdfTable(new PdfBounds(72, 400, 400, 300), "Helvetica", 10);
        table.getColumns().add(new PdfTableColumn("item", "Item", 200));
        table.getColumns().add(new PdfTableColumn("count", "Count", 100, PdfTextAlignment.RIGHT));
        table.setBorderStyle(PdfTableBorderStyle.GRID);
        table.setBorderWidth(2);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // The figs row has a null count, so its count cell writes no text and only "figs" appears
        // in the extracted words.
        for (String[] row : new String[][] { { "apples", "3" }, { "pears", "12" }, { "plums", "7" }, { "figs", null } }) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("item", row[0]);
            data.put("count", row[1]);
            rows.add(data);
        }
        table.addRows(rows);
        // fill must run before _filledRows is read: it lays out the rows, measuring the text with
        // the document's fonts.
        table.fill(doc.getResources().getFonts());
        page.getDrawingList().add(table);
        // The expected words show that filled row 0 is the header and rows 1 and 2 are apples and
        // pears. Copying row 2 onto a second page therefore adds "pears 12" again.
        onePage(doc).getDrawingList().add(new PdfTableRow(table._filledRows.get(2)));
        byte[] pdf = save(doc);
        List<String> words = new ArrayList<String>(Arrays.asList(text(pdf).trim().split("\\s+")));
        assertEquals(Arrays.asList("Item", "Count", "apples", "3", "pears", "12", "plums", "7", "figs", "pears", "12"), words, "a copied row draws as the row");
        BufferedImage image = render(pdf);
        // x 72 is the left edge of the table, so (72, 680) lies on the grid line. x 60, outside
        // the table, stays white.
        assertTrue(rgb(image, 72, 680) < 0x404040, "the left grid line");
        assertEquals(0xffffff, rgb(image, 60, 680));
        // A row built directly reports a height of 50, the value given as its fifth argument.
        assertEquals(50, new PdfTableRow(table, 300, "Helvetica", 10, 50, doc.getResources().getFonts()).getHeight());
    }

    @Test
    void placesImagesWithTheirPixels() throws IOException {
        // Image rows count downward, so rows 0–15 (red) end up at the top of the placed image and
        // rows 16–31 (blue) at the bottom. The bounds span y 500–600, so y 575 falls in the red
        // half and y 525 in the blue half. DCT compression is lossy, which is why thresholds are
        // used.
        BufferedImage colour = new BufferedImage(32, 32, BufferedImage.TYPE_3BYTE_BGR);
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 32; x++)
                colour.setRGB(x, y, y < 16 ? 0xff0000 : 0x0000ff);
        // The image is stretched over x 100–300, so each of its two samples covers 100 points. x
        // 150 reads sample 64 and x 250 reads sample 192, each within 1.
        BufferedImage gray = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_GRAY);
        gray.getRaster().setSample(0, 0, 0, 64);
        gray.getRaster().setSample(1, 0, 0, 192);
        // Only the first pixel is set to white; the rest keep the zero default, which is black.
        // Nine pixels over 360 points give 40 points each, so x 120 is in pixel 0 (white) and x
        // 160 in pixel 1 (black).
        BufferedImage bits = new BufferedImage(9, 1, BufferedImage.TYPE_BYTE_BINARY);
        bits.setRGB(0, 0, 0xffffff);
        // Pixel 0 is opaque red, pixel 1 is left fully transparent, and pixel 2 is red with alpha
        // 0x80. Spread over 240 points, each pixel takes 80. At x 550, white blended with
        // half-opaque red leaves about 0x7f in the blue channel.
        BufferedImage halfClear = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
        halfClear.setRGB(0, 0, 0xffff0000);
        halfClear.setRGB(2, 0, 0x80ff0000);
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        PdfGeneratedPage page = onePage(doc);
        page.getDrawingList().add(new PdfImageShape(doc.getResources().getImages().add(colour, new PdfDctImageCompression(100)),
                new PdfBounds(100, 500, 200, 100)));
        page.getDrawingList().add(new PdfImageShape(doc.getResources().getImages().add(gray, new PdfFlateImageCompression()),
                new PdfBounds(100, 300, 200, 100)));
        page.getDrawingList().add(new PdfImageShape(doc.getResources().getImages().add(bits, new PdfCcittImageCompression()),
                new PdfBounds(100, 100, 360, 40)));
        page.getDrawingList().add(new PdfImageShape(doc.getResources().getImages().add(halfClear, new PdfNoneImageCompression()),
                new PdfBounds(350, 300, 240, 100)));
        BufferedImage image = render(save(doc));
        assertTrue((rgb(image, 200, 575) & 0xff0000) > 0xe00000 && (rgb(image, 200, 575) & 0xff) < 0x30, "red row on top");
        assertTrue((rgb(image, 200, 525) & 0xff) > 0xe0 && (rgb(image, 200, 525) & 0xff0000) < 0x300000, "blue row below");
        assertEquals(64, rgb(image, 150, 350) & 0xff, 1);
        assertEquals(192, rgb(image, 250, 350) & 0xff, 1);
        assertEquals(0xffffff, rgb(image, 120, 120));
        assertEquals(0x000000, rgb(image, 160, 120));
        assertEquals(0xff0000, rgb(image, 400, 350), "an uncompressed image keeps its soft mask");
        assertEquals(0xffffff, rgb(image, 470, 350));
        assertEquals(0x7f, rgb(image, 550, 350) & 0xff, 2, "a half-transparent pixel keeps its alpha");
        // CCITT compression is refused for a colour image.
        assertThrows(PdfException.class, () -> doc.getResources().getImages().add(colour, new PdfCcittImageCompression()));
    }

    @Test
    void anImageThatCannotBeStoredIsAnError() {
        // The provider yields a stream that stores at most two bytes and throws IOException on any
        // write that would go past them.
        StoredStreamProvider full = () -> new StoredStream() {
            public boolean canCloseStream() {
                return true;
            }

            protected ImageOutputStream llAquire() {
                return new ImageOutputStreamImpl() {
                    // Reads report end of stream, since the compressor is expected only to write.
                    public int read() {
                        return -1;
                    }

                    public int read(byte[] b, int off, int len) {
                        return -1;
                    }

                    public void write(int b) throws IOException {
                        // A single-byte write goes through the array write, so the two-byte limit
                        // covers both write paths.
                        write(new byte[1], 0, 1);
                    }

                    public void write(byte[] b, int off, int len) throws IOException {
                        // streamPos is the position ImageOutputStreamImpl keeps. A 9-pixel binary
                        // row packs into 2 bytes, so writing the second row would reach 4 and
                        // throw, while a 9-byte grey row fails on its first write.
                        if (streamPos + len > 2)
                            throw new IOException("disk full");
                        streamPos += len;
                    }
                };
            }

            protected void llRelease(ImageOutputStream stream) {
            }
        };
        // a disk that takes two bytes: each row writer, and a deflater that writes its header and then the rest when it is ended
        Object[][] cases = { { BufferedImage.TYPE_BYTE_BINARY, new PdfNoneImageCompression() },
                { BufferedImage.TYPE_BYTE_GRAY, new PdfNoneImageCompression() },
                { BufferedImage.TYPE_3BYTE_BGR, new PdfNoneImageCompression() },
                { BufferedImage.TYPE_BYTE_GRAY, new PdfFlateImageCompression() } };
        // Each case must turn the storage IOException into a PdfException. The message names the
        // image type and compression of a failing case.
        for (Object[] c : cases)
            assertThrows(PdfException.class, () -> new BufferedImageCompressor().compress(
                    new BufferedImage(9, 2, (Integer) c[0]), full, (PdfImageCompression) c[1]), c[0] + " " + c[1]);
    }

    @Test
    void writesATemplateOnceAndPlacesItTwice() throws IOException {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        // One 100-point template holding a blue circle is registered once and placed on two pages,
        // at x 100 and x 300. Each page must show blue at the template's centre.
        DrawingTemplate template = new DrawingTemplate(new PdfBounds(0, 0, 100, 100));
        template.getDrawingList().add(new PdfCircle(new PdfPoint(50, 50), 50, PdfColorFactory.fromRgb(0, 0, 1)));
        String name = doc.getResources().getTemplates().add(template);
        for (int i = 0; i < 2; i++)
            onePage(doc).getDrawingList().add(new PdfTemplateShape(name, new PdfBounds(100 + 200 * i, 100, 100, 100)));
        byte[] pdf = save(doc);
        try (PDDocument document = PDDocument.load(pdf)) {
            Object[] forms = new Object[2];
            for (int i = 0; i < 2; i++) {
                PDPage page = document.getPage(i);
                COSName formName = page.getResources().getXObjectNames().iterator().next();
                // getItem returns the entry without dereferencing it, so for a shared form it is
                // the indirect reference. assertSame on the referenced objects then shows both
                // pages point to one XObject.
                forms[i] = page.getResources().getCOSObject().getCOSDictionary(COSName.XOBJECT).getItem(formName);
                assertEquals(0x0000ff, rgb(new PDFRenderer(document).renderImageWithDPI(i, 72), 150 + 200 * i, 150));
            }
            assertSame(((org.apache.pdfbox.cos.COSObject) forms[0]).getObject(),
                    ((org.apache.pdfbox.cos.COSObject) forms[1]).getObject(), "one form XObject for both pages");
        }
    }

    @Test
    void reportsTheProgressOfEachPage() {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        onePage(doc);
        onePage(doc);
        PdfDocumentRenderer renderer = new PdfDocumentRenderer(new ByteArrayOutputStream());
        List<String> heard = new ArrayList<String>();
        renderer.addDocumentProgressListener(e -> heard.add(progress(e)));
        renderer.render(doc);
        // For two pages, this is the exact order of events the listener must receive.
        assertEquals(Arrays.asList("0/2", "0/2", "0/2", "1/2", "1/2", "2/2"), heard);
    }

    private static String progress(RenderProgressEvent e) {
        // Formats an event as "progress/total" so that the sequence can be compared as strings.
        return e.getProgress() + "/" + e.getTotal();
    }
}
