/*
 * Saves the outline, the document-level additional actions, the viewer preferences, and the page
 * and annotation actions of a PDF, then reads each back. Sources are built with PDFBox, opened as
 * PdfDocument (or as the midlevel PdfDocument2 in the last test), changed, saved through
 * PdfDocumentTest.save or PdfDocumentWriter, and checked two ways. PDFBox inspects the written
 * dictionaries, and a reopen checks that the library reads its own output back into the same
 * objects. Some tests also feed in values the writer must repair, such as a bookmark page past the
 * end, a print range past the last page, or a URI that is not well formed.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.actions.AnnotationAdditionalActions;
import com.ixleza.pdfdoc.actions.DocumentAdditionalActions;
import com.ixleza.pdfdoc.actions.PageAdditionalActions;
import com.ixleza.pdfdoc.actions.PdfAnnotationIdentifier;
import com.ixleza.pdfdoc.actions.PdfDestination;
import com.ixleza.pdfdoc.actions.PdfGoToViewAction;
import com.ixleza.pdfdoc.actions.PdfJavaScriptAction;
import com.ixleza.pdfdoc.actions.PdfNamedAction;
import com.ixleza.pdfdoc.actions.PdfResetFormAction;
import com.ixleza.pdfdoc.actions.PdfShowHideAction;
import com.ixleza.pdfdoc.actions.PdfSoundAction;
import com.ixleza.pdfdoc.actions.PdfSubmitFormAction;
import com.ixleza.pdfdoc.actions.PdfURIAction;
import com.ixleza.pdfdoc.generating.multimedia.Sound;
import com.ixleza.pdfdoc.geometry.Range;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.SubmitFlag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.jupiter.api.Test;

/** The bookmarks, document actions and viewer preferences of PdfDocument, saved and read back. */
class PdfDocumentPartsTest {

    /** Two pages; the outline has "Intro" going to the first page at (10, 700), zoom 2. */
    static byte[] fileWithOutline() throws IOException {
        // pdfBoxFile gives one page per text string, so "One" and "Two" make the two pages.
        try (PDDocument doc = PDDocument.load(PdfDocumentTest.pdfBoxFile(PDType1Font.HELVETICA, null, "One", "Two"))) {
            PDPageXYZDestination xyz = new PDPageXYZDestination();
            xyz.setPage(doc.getPage(0));
            xyz.setLeft(10);
            xyz.setTop(700);
            xyz.setZoom(2);
            PDOutlineItem intro = new PDOutlineItem();
            intro.setTitle("Intro");
            intro.setDestination(xyz);
            PDDocumentOutline outline = new PDDocumentOutline();
            outline.addLast(intro);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Every reopen parses the bytes afresh, so what it returns shows only what was written.
     */
    static PdfDocument reopen(byte[] pdf) {
        return new PdfDocument(new ByteArrayImageInputStream(pdf));
    }

    @Test
    void readsAddsAndWritesBackBookmarks() throws IOException {
        PdfDocument doc = reopen(fileWithOutline());
        PdfBookmarkList marks = doc.getBookmarkTree().getBookmarks();
        assertEquals("Intro", marks.get(0).getText());
        // The first click action of a bookmark read from an XYZ destination is a go-to-view
        // action.
        PdfDestination intro = ((PdfGoToViewAction) marks.get(0).getClickAction().get(0)).getDestination();
        // PDF's XYZ destination (left, top, zoom) is read as POINT_ZOOM, and its top of 700 is
        // kept.
        assertEquals(PdfPageFitMode.POINT_ZOOM, intro.getPageFitMode());
        assertEquals(700, intro.getTop(), 0);

        // fitPageAction takes a zero-based page index, so 1 is the second page, which is read back
        // below as page number 1.
        PdfBookmark second = new PdfBookmark("Second page", PdfDestination.fitPageAction(1));
        second.getChildren().add(new PdfBookmark("Site", new PdfURIAction(URI.create("https://example.com/a"))));
        marks.add(second);
        // A bookmark may have a null action; it must be written with neither an action nor a
        // destination.
        marks.add(new PdfBookmark("Plain", null));
        byte[] saved = PdfDocumentTest.save(doc);
        ByteArrayOutputStream spaced = new ByteArrayOutputStream();

        try (PDDocument copy = PDDocument.load(saved)) {
            PDOutlineItem first = copy.getDocumentCatalog().getDocumentOutline().getFirstChild();
            // The bookmark read from the source keeps its XYZ destination and page 0 through the
            // save.
            assertEquals(0, ((PDPageXYZDestination) ((PDActionGoTo) first.getAction()).getDestination())
                .retrievePageNumber());
            PDOutlineItem page2 = first.getNextSibling();
            assertEquals("Second page", page2.getTitle());
            assertEquals(1, ((PDPageFitDestination) ((PDActionGoTo) page2.getAction()).getDestination())
                .retrievePageNumber());
            assertEquals("https://example.com/a", ((PDActionURI) page2.getFirstChild().getAction()).getURI());
            PDOutlineItem plain = page2.getNextSibling();
            assertEquals("Plain", plain.getTitle());
            assertNull(plain.getAction());
            assertNull(plain.getDestination());
            ((PDActionURI) page2.getFirstChild().getAction()).setURI("https://example.com/a b");
            copy.save(spaced);
        }
        // a URI that is not well formed reads as none, and the document still opens
        PdfBookmarkList withSpace = reopen(spaced.toByteArray()).getBookmarkTree().getBookmarks();
        // Index 1 is "Second page" and its first child is the "Site" bookmark, whose URI now reads
        // as null rather than failing the load.
        assertNull(((PdfURIAction) withSpace.get(1).getChildren().get(0).getClickAction().get(0)).getURI());
        PdfBookmarkList back = reopen(saved).getBookmarkTree().getBookmarks();
        assertEquals(3, back.size());
        PdfURIAction site = (PdfURIAction) back.get(1).getChildren().get(0).getClickAction().get(0);
        assertEquals(URI.create("https://example.com/a"), site.getURI());
        assertTrue(back.get(2).getClickAction().isEmpty(), "a bookmark with no action reads back with none");
    }

    @Test
    void aBookmarkToAPagePastTheLastIsPinnedToTheLastOnSave() throws IOException {
        PdfDocument doc = reopen(fileWithOutline());
        // The outline document has only two pages, so index 7 lies past the end.
        doc.getBookmarkTree().getBookmarks().add(new PdfBookmark("Far", PdfDestination.fitPageAction(7)));
        List<String> repaired = new ArrayList<String>();
        // The listener is added before saving, because the repair is reported while the document
        // is written.
        doc.getRepairOptions().addProblemRepairedListener(e -> repaired.add(e.getProblem().getName()));
        PdfBookmarkList back = reopen(PdfDocumentTest.save(doc)).getBookmarkTree().getBookmarks();
        PdfDestination far = ((PdfGoToViewAction) back.get(1).getClickAction().get(0)).getDestination();
        // The destination is moved to index 1, the last page of two.
        assertEquals(1, ((PdfIndexedPageReference) far.getPage()).getPageIndex());
        // Exactly one repair is reported, by the name of its problem.
        assertEquals(List.of("Bad destination page"), repaired);
    }

    @Test
    void writesAndReadsBackDocumentActionsOfEachKind() throws IOException {
        PdfDocument doc = reopen(fileWithOutline());
        DocumentAdditionalActions actions = doc.getAdditionalActions();
        actions.getOnDocumentOpened().add(new PdfJavaScriptAction("app.alert('hi');"));
        // Two actions on open; reading back keeps them in this order.
        actions.getOnDocumentOpened().add(new PdfNamedAction("LastPage"));
        actions.getOnDocumentPrinting().add(new PdfShowHideAction(true, new PdfAnnotationIdentifier("stamp")));
        PdfResetFormAction reset = new PdfResetFormAction();
        reset.getFields().add(new PdfAnnotationIdentifier("name"));
        actions.getOnDocumentSaving().add(reset);
        PdfSubmitFormAction submit = new PdfSubmitFormAction(URI.create("https://example.com/form"));
        // GET_METHOD is the only flag set, and it is written as the Flags value 8 checked below.
        submit.getFlags().add(SubmitFlag.GET_METHOD);
        submit.getFields().add(new PdfAnnotationIdentifier("name"));
        actions.getOnDocumentClosing().add(submit);
        Sound beep = new Sound();
        beep.setSamplingRate(8000);
        // Four 8-bit sample bytes that are read back one for one below.
        beep.setDataStream(new ByteArrayImageInputStream(new byte[] { 0, 64, (byte) 128, (byte) 192 }));
        actions.getOnDocumentSaved().add(new PdfSoundAction(beep));
        byte[] saved = PdfDocumentTest.save(doc);

        try (PDDocument copy = PDDocument.load(saved)) {
            PDDocumentCatalog catalog = copy.getDocumentCatalog();
            // The first on-open action is written as the catalog's OpenAction.
            assertEquals("app.alert('hi');", ((PDActionJavaScript) catalog.getOpenAction()).getAction());
            COSDictionary closing = (COSDictionary) catalog.getCOSObject().getCOSDictionary(COSName.AA)
                .getDictionaryObject("WC");
            assertEquals("SubmitForm", closing.getNameAsString(COSName.S));
            assertEquals(8, closing.getInt(COSName.FLAGS));
        }
        DocumentAdditionalActions back = reopen(saved).getAdditionalActions();
        assertEquals("app.alert('hi');", ((PdfJavaScriptAction) back.getOnDocumentOpened().get(0)).getCode());
        assertEquals("LastPage", ((PdfNamedAction) back.getOnDocumentOpened().get(1)).getName());
        PdfShowHideAction hide = (PdfShowHideAction) back.getOnDocumentPrinting().get(0);
        assertEquals("stamp", hide.getIdentifiers().get(0).getFieldIdentifier());
        assertEquals("name", ((PdfResetFormAction) back.getOnDocumentSaving().get(0)).getFields().get(0)
            .getFieldIdentifier());
        PdfSubmitFormAction submitted = (PdfSubmitFormAction) back.getOnDocumentClosing().get(0);
        assertEquals(URI.create("https://example.com/form"), submitted.getTarget());
        assertTrue(submitted.getFlags().contains(SubmitFlag.GET_METHOD));
        assertEquals("name", submitted.getFields().get(0).getFieldIdentifier());
        // a sound action keeps its sound, and the document read back saves again
        Sound sound = ((PdfSoundAction) back.getOnDocumentSaved().get(0)).getSound();
        assertEquals(8000, sound.getSamplingRate(), 0);
        byte[] samples = new byte[4];
        // readFully must fill all four bytes, so the stream holds at least the written samples.
        sound.getDataStream().readFully(samples);
        assertArrayEquals(new byte[] { 0, 64, (byte) 128, (byte) 192 }, samples);
        // Saves the document that was read back and reads it again, so a sound that was only read,
        // not built, must also be writable.
        Sound again = ((PdfSoundAction) reopen(PdfDocumentTest.save(reopen(saved))).getAdditionalActions()
            .getOnDocumentSaved().get(0)).getSound();
        assertEquals(8000, again.getSamplingRate(), 0);
    }

    @Test
    void writesViewerPreferencesAndClampsAPrintRangePastTheLastPage() throws IOException {
        PdfDocument doc = reopen(fileWithOutline());
        PdfViewerPreferences prefs = doc.getViewerPreferences();
        prefs.setPageDisplayMode(PdfPageDisplayMode.BOOKMARKS);
        prefs.setPostFullScreenPageDisplayMode(PdfPostFullScreenPageDisplayMode.THUMBNAILS);
        prefs.setFitWindow(true);
        prefs.setPrintingMode(PdfPrintingMode.TWO_SIDED_FLIP_LONG_EDGE);
        // Ranges are zero-based page indices: (0,0) is the first page and (1,5) runs from the
        // second page to a page that does not exist.
        prefs.getPrintPageRanges().add(new Range<Integer>(0, 0));
        prefs.getPrintPageRanges().add(new Range<Integer>(1, 5));
        byte[] saved = PdfDocumentTest.save(doc);

        try (PDDocument copy = PDDocument.load(saved)) {
            PDDocumentCatalog catalog = copy.getDocumentCatalog();
            assertEquals("UseOutlines", catalog.getCOSObject().getNameAsString(COSName.PAGE_MODE));
            assertEquals("UseThumbs", catalog.getViewerPreferences().getNonFullScreenPageMode());
            assertEquals("DuplexFlipLongEdge", catalog.getViewerPreferences().getDuplex());
            assertTrue(catalog.getViewerPreferences().fitWindow());
            // PrintPageRange is written one-based as [1, 1, 2, 2]: (0,0) becomes 1,1, and (1,5)
            // becomes 2,2 because its end is cut to page 2 of two. The replace strips PDFBox's
            // COSInt{n} form down to the bare numbers.
            assertEquals("[1, 1, 2, 2]", catalog.getViewerPreferences().getCOSObject()
                .getCOSArray(COSName.getPDFName("PrintPageRange")).toList().toString()
                .replaceAll("COSInt\\{(\\d+)\\}", "$1"));
        }
        PdfViewerPreferences back = reopen(saved).getViewerPreferences();
        assertEquals(PdfPageDisplayMode.BOOKMARKS, back.getPageDisplayMode());
        assertEquals(PdfPostFullScreenPageDisplayMode.THUMBNAILS, back.getPostFullScreenPageDisplayMode());
        assertEquals(PdfPrintingMode.TWO_SIDED_FLIP_LONG_EDGE, back.getPrintingMode());
        // The clamped end reads back zero-based as 1, the last page.
        assertEquals(1, (int) back.getPrintPageRanges().get(1).getMax());
    }

    @Test
    void writesAndReadsBackPageAndAnnotationAdditionalActions() throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // A one-page file whose only annotation is a square, to which actions are attached below.
        try (PDDocument d = new PDDocument()) {
            PDPage p = new PDPage();
            d.addPage(p);
            PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
            square.setRectangle(new PDRectangle(10, 10, 50, 50));
            p.getAnnotations().add(square);
            d.save(file);
        }
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(file.toByteArray()));
        PdfDocument3 catalog = doc.getCatalog();
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // The source document is given to the writer before the actions are converted, because
        // each conversion takes this writer along with the catalog.
        writer.getPeerDocuments().add(doc);
        PageAdditionalActions pageActions = new PageAdditionalActions();
        pageActions.getOnPageOpened().add(new PdfJavaScriptAction("opened();"));
        // The high-level action set is turned into its midlevel form and set on the page before
        // the document is written.
        catalog.getPageProxyFromIndex(0).getPage().setAA(pageActions.toMLPdfPageAdditionalActions(catalog, writer));
        AnnotationAdditionalActions annotActions = new AnnotationAdditionalActions();
        annotActions.getOnCursorIn().add(new PdfURIAction(URI.create("https://example.com/in")));
        annotActions.getOnKeyDown().add(new PdfJavaScriptAction("key();"));
        ((Annotation) catalog.getPageProxyFromIndex(0).getPage().getAnnots().get(0))
            .setAA(annotActions.toMLPdfAnnotAdditionalActions(catalog, writer));
        writer.writeDocument(catalog, true);

        try (PDDocument copy = PDDocument.load(out.toArray())) {
            PDPage p = copy.getPage(0);
            // The on-open page action is stored under the page's O entry.
            assertEquals("opened();", ((PDActionJavaScript) p.getActions().getO()).getAction());
            COSDictionary aa = p.getAnnotations().get(0).getCOSObject().getCOSDictionary(COSName.AA);
            // The cursor-in action is stored under the annotation's E entry as a URI action
            // dictionary.
            assertEquals("https://example.com/in", ((COSDictionary) aa.getDictionaryObject("E")).getString(COSName.URI));
        }
        PdfDocument2 back = new PdfDocument2(new ByteArrayImageInputStream(out.toArray()));
        com.ixleza.pdfdoc.midlevel.PdfPage page = back.getCatalog().getPageProxyFromIndex(0).getPage();
        // Reads the page's AA back through the static converter into the high-level page action
        // set.
        assertEquals("opened();", ((PdfJavaScriptAction) PageAdditionalActions.fromMLPdfAnnotAdditionalActions(back,
            page.getAA()).getOnPageOpened().get(0)).getCode());
        AnnotationAdditionalActions annot = AnnotationAdditionalActions.fromMLPdfAnnotAdditionalActions(back,
            ((Annotation) page.getAnnots().get(0)).getAA());
        assertEquals(URI.create("https://example.com/in"), ((PdfURIAction) annot.getOnCursorIn().get(0)).getURI());
        // Key-down actions come back typed, so getCode can be called without a cast.
        assertEquals("key();", annot.getOnKeyDown().get(0).getCode());
    }
}
