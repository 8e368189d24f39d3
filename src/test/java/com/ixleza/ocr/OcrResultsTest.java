/*
 * Exercises the OCR result model, where a document holds pages, pages hold lines, lines hold words
 * and words hold glyphs. A line's bounds and text kind are recomputed from its words after each
 * add, remove, addAll, removeAll, retainAll and clear, while its text and confidence come through
 * the line's accessor. Word and glyph collections fire one insert or remove event per element, or
 * one clear event, to their listeners. They also support copyTo at an offset and serialize with
 * their contents. Glyphs answer font, colour and confidence questions through their own accessor.
 */
package com.ixleza.ocr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.ocr.events.OcrPageElementEventListener;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.StringJoiner;

import org.junit.jupiter.api.Test;

class OcrResultsTest {
    /**
     * No styles at all; used for the glyph built from a surrogate pair.
     */
    private static final EnumSet<FontStyle> REGULAR = EnumSet.noneOf(FontStyle.class);

    /* An engine's line accessor: the line's text and fonts are those of its words' glyphs */
    static class WordsLineAccessor implements OcrLineAccessor {
        /**
         * Must be set through setLine before any text or glyph method runs, since those methods
         * read the line's words on every call.
         */
        private OcrLine line;
        private Rectangle bounds;
        private int baseline;

        /**
         * Flattens the line's words into one glyph list on each call, so index i in the At methods
         * counts glyphs across the whole line, not characters of getText, which also holds spaces.
         */
        private List<OcrGlyph> glyphs() {
            List<OcrGlyph> glyphs = new ArrayList<OcrGlyph>();
            for (OcrWord word : line.getWords())
                for (OcrGlyph glyph : word.getGlyphs())
                    glyphs.add(glyph);
            return glyphs;
        }

        public void setLine(OcrLine line) { this.line = line; }
        /**
         * Always reports a uniform style, whatever the glyphs hold.
         */
        public boolean styleIsUniform(FontMapper mapper, FontBuilder builder) { return true; }
        public Font getFontAt(Dpi dpi, FontMapper mapper, FontBuilder builder, int i) { return glyphs().get(i).getFont(dpi, mapper, builder); }
        public String getFontNameAt(FontMapper mapper, int i) { return glyphs().get(i).getFontName(mapper); }
        public FontFamily getFontFamilyAt(FontMapper mapper, int i) { return glyphs().get(i).getFontFamily(mapper); }
        public EnumSet<FontStyle> getFontStyleAt(FontMapper mapper, int i) { return glyphs().get(i).getFontStyle(mapper); }
        public float getFontSizeAt(Dpi dpi, int i) { return glyphs().get(i).getFontSize(dpi); }
        public Color getFontColorAt(int i) { return glyphs().get(i).getColor(); }
        public Rectangle getBounds() { return bounds; }
        public void setBounds(Rectangle value) { bounds = value; }
        public int getBaseline() { return baseline; }
        public void setBaseline(int value) { baseline = value; }
        public double getConfidenceAt(int i) { return glyphs().get(i).getConfidence(); }

        public double getConfidence() {
            // Starts at 1.0, so a line without glyphs reports full confidence; otherwise the least
            // glyph confidence wins, and 0.9, 0.5 and 0.8 give 0.5.
            double least = 1.0;
            for (OcrGlyph glyph : glyphs())
                least = Math.min(least, glyph.getConfidence());
            return least;
        }

        public String getText() {
            // Words are joined with a single space and glyph texts within a word with nothing, so
            // "Total", "due" and "42" give "Total due 42".
            StringJoiner text = new StringJoiner(" ");
            for (OcrWord word : line.getWords()) {
                StringBuilder s = new StringBuilder();
                for (OcrGlyph glyph : word.getGlyphs())
                    s.append(glyph.getText());
                text.add(s);
            }
            return text.toString();
        }
    }

    /* A word of one glyph per character, 10 pixels wide each, from x */
    private static OcrWord word(String text, int x, int y, OcrTextKind kind, double confidence) {
        // The word box is 10 pixels wide per character and 20 high, so "Total" at x 10 spans 10 to
        // 60.
        OcrWord word = new OcrWord(new Rectangle(x, y, 10 * text.length(), 20), kind);
        for (int i = 0; i < text.length(); i++) {
            Color blue = Color.fromAwtColor(java.awt.Color.BLUE);
            // Every glyph is bold, 12 point and blue and carries the word's confidence, so
            // line-level answers can be traced back to these values.
            OcrGlyphAccessor accessor = new BasicOcrGlyphAccessor(text.charAt(i), "DejaVu Sans",
                    EnumSet.of(FontStyle.BOLD), 12f, blue, confidence);
            word.getGlyphs().add(new OcrGlyph(accessor, new Rectangle(x + 10 * i, y, 10, 20), 16, blue));
        }
        return word;
    }

    @Test
    void aLineFollowsItsWordsAndFiresEvents() {
        OcrDocument document = new OcrDocument();
        document.setTitle("Invoice");
        OcrPage page = new OcrPage();
        document.getPages().add(page);
        // No bounds are given, so the line's bounds come only from its words.
        OcrLine line = new OcrLine(new WordsLineAccessor(), null, 0);
        page.getLines().add(line);
        List<OcrPageElementAction> heard = new ArrayList<OcrPageElementAction>();
        OcrPageElementEventListener listener = e -> heard.add(e.getAction());
        // The listener hears actions on the word collection, not on the line or its glyphs.
        line.getWords().addOcrPageElementEventListener(listener);

        OcrWord total = word("Total", 10, 100, OcrTextKind.MACHINE_PRINT, 0.9);
        OcrWord due = word("due", 70, 105, OcrTextKind.MACHINE_PRINT, 0.5);
        OcrWord sum = word("42", 120, 95, OcrTextKind.HAND_PRINT, 0.8);
        line.getWords().add(total);
        // With one word the line takes that word's box, 50 wide for five characters.
        assertEquals(new Rectangle(10, 100, 50, 20), line.getBounds());
        line.getWords().add(due);
        line.getWords().add(sum);
        assertEquals("Total due 42", line.getText());
        // The union of x 10–60, 70–100 and 120–140 and of y 100–120, 105–125 and 95–115 runs from
        // x 10 to 140 and y 95 to 125, so it is 130 by 30.
        assertEquals(new Rectangle(10, 95, 130, 30), line.getBounds());
        // Machine print mixed with hand print gives ANY.
        assertEquals(OcrTextKind.ANY, line.getTextKind());
        // The least glyph confidence, which comes from "due".
        assertEquals(0.5, line.getConfidence());
        // With true each line ends in a newline; with false it ends in a space.
        assertEquals("Total due 42\n", document.getTextString(true));
        assertEquals("Total due 42 ", document.getTextString(false));

        line.getWords().remove(sum);
        assertEquals("Total due", line.getText());
        // Without "42" the union is x 10–100 and y 100–125, so 90 by 25, and only machine print is
        // left.
        assertEquals(new Rectangle(10, 100, 90, 25), line.getBounds());
        assertEquals(OcrTextKind.MACHINE_PRINT, line.getTextKind());
        // the union is built beside the words: the first word keeps its own bounds
        assertEquals(new Rectangle(10, 100, 50, 20), total.getBounds());
        line.getWords().remove(total);
        line.getWords().remove(due);
        line.getWords().add(sum);
        // With hand print alone, the kind follows it.
        assertEquals(OcrTextKind.HAND_PRINT, line.getTextKind());
        line.getWords().clear();
        // An empty line has an empty rectangle.
        assertEquals(new Rectangle(), line.getBounds());
        // Each add and remove fires one event and clear fires a single CLEAR, in call order.
        assertEquals(List.of(OcrPageElementAction.INSERT, OcrPageElementAction.INSERT, OcrPageElementAction.INSERT,
                OcrPageElementAction.REMOVE, OcrPageElementAction.REMOVE, OcrPageElementAction.REMOVE,
                OcrPageElementAction.INSERT, OcrPageElementAction.CLEAR), heard);
        line.getWords().addAll(List.of(total, sum));
        // addAll recomputes as well: x 10–140 and y 95–120 give 130 by 25.
        assertEquals(new Rectangle(10, 95, 130, 25), line.getBounds());
        assertEquals(OcrTextKind.ANY, line.getTextKind());
        // removeAll and retainAll also recompute bounds and kind from the words that are left.
        line.getWords().removeAll(List.of(sum));
        assertEquals(new Rectangle(10, 100, 50, 20), line.getBounds());
        assertEquals(OcrTextKind.MACHINE_PRINT, line.getTextKind());
        line.getWords().add(sum);
        line.getWords().retainAll(List.of(total));
        assertEquals(new Rectangle(10, 100, 50, 20), line.getBounds());
        assertEquals(OcrTextKind.MACHINE_PRINT, line.getTextKind());
        heard.clear();
        total.getGlyphs().addOcrPageElementEventListener(listener);
        // Adding the three glyphs of "all" with addAll fires one INSERT per glyph, and total now
        // has eight glyphs.
        total.getGlyphs().addAll(word("all", 60, 100, OcrTextKind.MACHINE_PRINT, 1).getGlyphs());
        assertEquals(List.of(OcrPageElementAction.INSERT, OcrPageElementAction.INSERT, OcrPageElementAction.INSERT), heard);
        // Index 7 is the last of the eight glyphs.
        OcrGlyph first = total.getGlyphs().get(0), last = total.getGlyphs().get(7);
        heard.clear();
        total.getGlyphs().removeAll(List.of(last));
        total.getGlyphs().retainAll(List.of(first));
        // removeAll takes one glyph and retainAll the six between first and last, so there are
        // seven REMOVE events, one per glyph.
        assertEquals(Collections.nCopies(7, OcrPageElementAction.REMOVE), heard);
        // The title set before the lines were built is still there, and a creation date is filled
        // in without being set.
        assertEquals("Invoice", document.getTitle());
        assertNotNull(document.getCreationDate());
    }

    @Test
    void glyphsAnswerThroughTheirAccessor() {
        BasicFontMapper mapper = new BasicFontMapper();
        OcrGlyph glyph = word("Q", 0, 0, OcrTextKind.MACHINE_PRINT, 0.7).getGlyphs().get(0);
        // A single char gives its own code point.
        assertEquals('Q', glyph.getCodepoint());
        // A surrogate pair yields the one supplementary code point it encodes, not its first char.
        assertEquals(0x1D400, new OcrGlyph(new BasicOcrGlyphAccessor("\uD835\uDC00", "DejaVu Serif", REGULAR, 9f),
                new Rectangle(), 0).getCodepoint());
        assertEquals(0.7, glyph.getConfidence());
        assertEquals(EnumSet.of(FontStyle.BOLD), glyph.getFontStyle(mapper));
        assertEquals("DejaVu Sans", glyph.getFontFamily(mapper).getName());
        // The size is reported in points as the accessor gave it, unchanged at 300 dpi.
        assertEquals(12f, glyph.getFontSize(new Dpi(300, 300, ResolutionUnit.DOTS_PER_INCH)));
        assertEquals(Color.fromAwtColor(java.awt.Color.BLUE), glyph.getColor());
    }

    @Test
    void wordsAndGlyphsAreCopiedFromTheGivenSlot() throws Exception {
        OcrWord word = word("ab", 0, 0, OcrTextKind.MACHINE_PRINT, 1);
        OcrGlyph[] glyphs = new OcrGlyph[3];
        // Copying starts at slot 1, so slot 0 stays null.
        word.getGlyphs().copyTo(glyphs, 1);
        assertArrayEquals(new OcrGlyph[] { null, word.getGlyphs().get(0), word.getGlyphs().get(1) }, glyphs);
        // Two glyphs copied from slot 0 do not fit in one slot.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> word.getGlyphs().copyTo(new OcrGlyph[1], 0));
        OcrLine line = new OcrLine(new WordsLineAccessor(), null, 0);
        line.getWords().add(word);
        OcrWord[] words = new OcrWord[2];
        line.getWords().copyTo(words, 1);
        assertArrayEquals(new OcrWord[] { null, word }, words);
        // One word copied to slot 1 needs two slots.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> line.getWords().copyTo(new OcrWord[1], 1));
        // the collections are serializable with what they hold
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(line.getWords());
        }
        // The deserialized collection keeps its words and their glyphs, down to each glyph's text.
        OcrWordCollection copy = (OcrWordCollection) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("b", copy.get(0).getGlyphs().get(1).getText());
    }

    @Test
    void missingPartsAreRefused() {
        // A line or glyph without an accessor is refused.
        assertThrows(IllegalArgumentException.class, () -> new OcrLine(null, new Rectangle(), 0));
        assertThrows(IllegalArgumentException.class, () -> new OcrGlyph(null, new Rectangle(), 0));
        assertThrows(IllegalArgumentException.class, () -> new OcrGlyph(null, new Rectangle(), 0, null));
        OcrGlyph glyph = word("a", 0, 0, OcrTextKind.MACHINE_PRINT, 1).getGlyphs().get(0);
        // getFont refuses missing arguments even when a mapper is given.
        assertThrows(IllegalArgumentException.class, () -> glyph.getFont(null, null, null));
        assertThrows(IllegalArgumentException.class, () -> glyph.getFont(null, new BasicFontMapper(), null));
        // getFontName needs a mapper.
        assertThrows(IllegalArgumentException.class, () -> glyph.getFontName(null));
        // Both collections refuse a null target array with an argument error.
        assertThrows(IllegalArgumentException.class, () -> new OcrWordCollection().copyTo(null, 0));
        assertThrows(IllegalArgumentException.class, () -> new OcrGlyphCollection().copyTo(null, 0));
        // A null default imprint font name is refused.
        assertThrows(IllegalArgumentException.class, () -> glyph.setDefaultImprintFontName(null));
        OcrDocument document = new OcrDocument();
        document.setAuthor("someone");
        // Unlike the parts above, the author may be cleared back to null.
        document.setAuthor(null);
        assertNull(document.getAuthor());
    }
}
