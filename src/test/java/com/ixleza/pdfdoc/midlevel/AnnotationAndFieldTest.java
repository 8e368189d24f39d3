/*
 * Writes one page with eight annotation kinds and four form field kinds through the mid-level
 * model, then reads the file back two ways. PDFBox checks subtypes, rectangles, contents, colours,
 * line coordinates and field values and flags. PdfDocument2 checks that each entry comes back as
 * the same mid-level class, and that shared references resolve to the same Java objects. The
 * helpers annotation and field set the common properties, and written assembles the page, form and
 * catalog using PdfDocumentWritingTest's page and write helpers.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.internals.PdfObjectList;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;

class AnnotationAndFieldTest {

    /**
     * Every annotation gets a 40 by 30 rectangle at y 100, and only x varies. The argument is
     * returned so the helper can be used inline.
     */
    static <T extends Annotation> T annotation(T a, int x, String contents, Color color) {
        a.setRect(new Rectangle2D.Float(x, 100, 40, 30));
        a.setContents(contents);
        a.setC(color);
        return a;
    }

    static <T extends FormField2> T field(T f, int x, String name, FieldFlag... flags) {
        f.setRect(new Rectangle2D.Float(x, 300, 80, 20));
        f.setT(name);
        // EnumSet.copyOf rejects an empty collection, so no flags must go through noneOf.
        f.setFf(flags.length == 0 ? EnumSet.noneOf(FieldFlag.class) : EnumSet.copyOf(Arrays.asList(flags)));
        return f;
    }

    /** A page with eight kinds of annotation and four kinds of field, written by the mid-level layer. */
    static byte[] written() throws IOException {
        PdfPage page = PdfDocumentWritingTest.page(612, 792, "annotated");
        // The proxy stands for the page wherever another object refers to it: the link's
        // destination, each field's /P, and the catalog's page list.
        MlProxy proxy = new MlProxy(page);
        TextAnnotation note = annotation(new TextAnnotation(), 10, "A note", Color.YELLOW);
        note.setT("Reviewer");
        PopupAnnotation popup = annotation(new PopupAnnotation(), 60, null, null);
        // The popup and the note point at each other, so both directions are written.
        popup.setParent(note);
        note.setPopup(popup);
        CatalogMemo link = annotation(new CatalogMemo(), 110, "A link", Color.BLUE);
        PdfDestination2 dest = new PdfDestination2();
        dest.setPage(proxy);
        dest.setFitMode(DestinationFitMode.FIT);
        link.setDest(dest);
        PdfLineAnnotation line = annotation(new PdfLineAnnotation(160, 100, 200, 130), 160, "A line", Color.RED);
        ShapeAnnotation square = annotation(new ShapeAnnotation(), 210, "A square", Color.GREEN);
        PdfInkAnnotation ink = annotation(new PdfInkAnnotation(), 260, "Ink", Color.BLACK);
        ink.getInkList().add(new double[] { 260, 100, 280, 120, 300, 110 });
        HighlightAnnotation highlight = annotation(new HighlightAnnotation(), 310, "Highlight", Color.ORANGE);
        highlight.setQuadPoints(new double[] { 310, 130, 350, 130, 310, 100, 350, 100 });
        FreeTextAnnotation freeText = annotation(new FreeTextAnnotation(), 360, "Free text", Color.WHITE);
        freeText.setDA("/Helv 12 Tf 0 g");

        PdfTextField text = field(new PdfTextField(), 10, "name", FieldFlag.REQUIRED, FieldFlag.MULTILINE);
        text.setV("Jane Doe");
        PdfChoiceField check = field(new PdfChoiceField(), 100, "agree");
        check.setV("Yes");
        ChoiceField combo = field(new ChoiceField(), 200, "colour", FieldFlag.COMBO);
        // The options and the selected value are both arrays, so they are written as object lists.
        combo.setOpt(new PdfObjectList(new Object[] { "Red", "Green", "Blue" }));
        combo.setV(new PdfObjectList(new Object[] { "Green" }));
        SignatureField signature = field(new SignatureField(), 300, "signature", FieldFlag.READ_ONLY);
        for (FormField2 f : Arrays.asList(text, check, combo, signature))
            f.setP(proxy);

        // This order fixes the indexes used by the checks: 0 to 7 are the annotations and 8 to 11
        // are the fields.
        page.setAnnots(new PdfObjectList(new Object[] { note, popup, link, line, square, ink, highlight, freeText,
            text, check, combo, signature }));
        AcroForm form = new AcroForm();
        form.setFields(new PdfObjectList(new Object[] { text, check, combo, signature }));
        form.setDA("/Helv 0 Tf 0 g");
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(proxy);
        catalog.setAcroForm(form);
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        return PdfDocumentWritingTest.write(catalog, new PdfDocumentWriter(out), out);
    }

    static final String[] SUBTYPES = { "Text", "Popup", "Link", "Line", "Square", "Ink", "Highlight", "FreeText" };
    static final String[] CONTENTS = { "A note", "A note", "A link", "A line", "A square", "Ink", "Highlight", "Free text" };
    /**
     * Entry 1 is the popup. It was given no contents or colour, yet its expected values are those
     * of its parent note.
     */
    static final Color[] COLORS = { Color.YELLOW, Color.YELLOW, Color.BLUE, Color.RED, Color.GREEN, Color.BLACK, Color.ORANGE, Color.WHITE };

    @Test
    void annotationsAndFieldsAreWrittenAndReadBack() throws IOException {
        byte[] file = written();
        try (PDDocument doc = PDDocument.load(file)) {
            List<PDAnnotation> annotations = doc.getPage(0).getAnnotations();
            assertEquals(12, annotations.size());
            for (int i = 0; i < SUBTYPES.length; i++) {
                PDAnnotation a = annotations.get(i);
                assertEquals(SUBTYPES[i], a.getSubtype());
                // The annotation x positions run 10, 60, 110 and so on up to 360, in steps of 50.
                assertEquals(10 + 50 * i, a.getRectangle().getLowerLeftX(), 0.01);
                assertEquals(CONTENTS[i], a.getContents());   // a popup's are its parent's
                assertArrayEquals(COLORS[i].getRGBColorComponents(null), a.getColor().getComponents(), 1e-6f);
            }
            assertArrayEquals(new float[] { 160, 100, 200, 130 }, ((PDAnnotationLine) annotations.get(3)).getLine(), 0.01f);
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            PDTextField text = (PDTextField) form.getField("name");
            assertEquals("Jane Doe", text.getValue());
            assertTrue(text.isRequired() && text.isMultiline());
            assertEquals("Yes", ((PDCheckBox) form.getField("agree")).getValue());
            PDComboBox combo = (PDComboBox) form.getField("colour");
            assertEquals(Arrays.asList("Green"), combo.getValue());
            assertEquals(Arrays.asList("Red", "Green", "Blue"), combo.getOptions());
            assertTrue(form.getField("signature") instanceof PDSignatureField && form.getField("signature").isReadOnly());
        }

        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(file));
        // The page list holds proxies, and getPage resolves the first one to the page object.
        PdfPage page = doc.getCatalog().getPages().getKids().get(0).getPage();
        PdfObjectList annots = page.getAnnots();
        Class<?>[] classes = { TextAnnotation.class, PopupAnnotation.class, CatalogMemo.class, PdfLineAnnotation.class,
            ShapeAnnotation.class, PdfInkAnnotation.class, HighlightAnnotation.class, FreeTextAnnotation.class,
            PdfTextField.class, PdfChoiceField.class, ChoiceField.class, SignatureField.class };
        for (int i = 0; i < classes.length; i++) {
            Annotation a = (Annotation) annots.get(i);
            assertEquals(classes[i], a.getClass());
            // Annotations step by 50 from 10. Fields sit at 10, 100, 200 and 300: for example i =
            // 10 gives 10 + 90 * 2 + 10 * 1 = 200.
            assertEquals(10 + (i < 8 ? 50 * i : 90 * (i - 8) + (i > 9 ? 10 * (i - 9) : 0)), a.getRect().x, 0.01);
            if (i < 8) {
                assertEquals(SUBTYPES[i], a.getSubtype().nameString());
                assertEquals(CONTENTS[i], a.getContents());
                assertEquals(COLORS[i], a.getC());
            }
        }
        // Reading back resolves the popup's parent to the very object at index 0, not to a copy.
        assertSame(annots.get(0), ((PopupAnnotation) annots.get(1)).getParent());
        // The popup was given no title, but it reads back with the note's title "Reviewer".
        assertEquals("Reviewer", ((PopupAnnotation) annots.get(1)).getT());
        // The link's destination resolves to the same page instance that the page list returns.
        assertSame(page, ((CatalogMemo) annots.get(2)).getDest().getPage().getPage());
        assertEquals("Jane Doe", ((PdfTextField) annots.get(8)).getV());
        assertEquals(EnumSet.of(FieldFlag.REQUIRED, FieldFlag.MULTILINE), ((PdfTextField) annots.get(8)).getFf());
        assertEquals("Yes", ((PdfChoiceField) annots.get(9)).getV());
        assertEquals(FieldType.CH, ((ChoiceField) annots.get(10)).getFT());
        assertEquals("Green", ((ChoiceField) annots.get(10)).getV().get(0));
        assertEquals("signature", ((SignatureField) annots.get(11)).getFieldFullName());
        assertNull(((SignatureField) annots.get(11)).getV());
        // The form's first field and the page's annotation at index 8 are one object, because both
        // entries refer to it.
        assertSame(annots.get(8), doc.getCatalog().getAcroForm().getFields().get(0));
        // written sets no default resources on the form, so a font lookup finds nothing.
        assertNull(doc.getCatalog().getAcroForm().getResource(ResourceType.FONT, "Helv"), "a form without /DR has no resources");
    }
}
