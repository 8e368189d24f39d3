/*
 * Uses PDFBox to build reference files with a nested outline, a name tree whose names sit in a kid
 * node, and an old-style /Dests dictionary, optionally AES-encrypted. It then reads them with the
 * mid-level reader. The first test follows outline links and destinations, resolves a named
 * destination through the catalog, writes the catalog back out and has PDFBox confirm titles,
 * sibling links, fit modes and page numbers. The others check that an encrypted file's name-tree
 * kids decrypt, and that destinations giving a page number resolve to page proxies when the
 * catalog is read. A destination whose page entry is not a number makes getCatalog throw.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDDestinationNameTreeNode;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.jupiter.api.Test;

class OutlineAndDestinationTest {

    /**
     * Two pages; outline "Chapter 1" (XYZ on page 1) with "Section 1.1" (FitH on page 2), and "Chapter 2", which
     * names the destination "chap2" of the name tree (in its kid); the catalog's /Dests names "start". Encrypted
     * with AES-128 and the user password "user" if asked.
     */
    static byte[] pdfBoxFile(boolean encrypted) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            // The two pages have different sizes, so a destination sent to the wrong page would be
            // visible.
            PDPage one = new PDPage(PDRectangle.LETTER), two = new PDPage(PDRectangle.A5);
            doc.addPage(one);
            doc.addPage(two);
            PDPageXYZDestination xyz = new PDPageXYZDestination();
            xyz.setPage(one);
            xyz.setLeft(10);
            xyz.setTop(700);
            xyz.setZoom(2);
            PDPageFitWidthDestination fitH = new PDPageFitWidthDestination();
            fitH.setPage(two);
            fitH.setTop(400);
            PDOutlineItem chapter1 = item("Chapter 1", xyz), section = item("Section 1.1", fitH);
            // The section is the first child of Chapter 1, and Chapter 2 is Chapter 1's next
            // sibling, which gives the First, Next, Prev and Last links asserted later.
            chapter1.addLast(section);
            PDDocumentOutline outline = new PDDocumentOutline();
            outline.addLast(chapter1);
            // Chapter 2 holds only the name "chap2", which resolves through the name tree, not
            // directly to a page.
            outline.addLast(item("Chapter 2", new PDNamedDestination("chap2")));
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            catalog.setDocumentOutline(outline);

            PDPageFitDestination fit = new PDPageFitDestination();
            fit.setPage(two);
            // The root has no names of its own and one kid holding "chap2", so a lookup has to
            // descend into the kid.
            PDDestinationNameTreeNode tree = new PDDestinationNameTreeNode(), leaf = new PDDestinationNameTreeNode();
            leaf.setNames(Collections.singletonMap("chap2", fit));
            tree.setKids(Collections.singletonList(leaf));
            PDDocumentNameDictionary names = new PDDocumentNameDictionary(catalog);
            names.setDests(tree);
            catalog.setNames(names);
            PDPageFitDestination start = new PDPageFitDestination();
            start.setPage(one);
            COSDictionary dests = new COSDictionary();
            dests.setItem("start", start);
            // A /Dests dictionary set straight on the catalog, separate from the name tree under
            // /Names.
            catalog.getCOSObject().setItem(COSName.DESTS, dests);
            if (encrypted) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "user", new AccessPermission());
                policy.setEncryptionKeyLength(128);
                policy.setPreferAES(true);
                // With a user password of "user", the file opens only when that password is
                // supplied.
                doc.protect(policy);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    static PDOutlineItem item(String title, org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination dest) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(dest);
        return item;
    }

    @Test
    void readsAndWritesBackOutlinesAndNamedDestinations() throws IOException {
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(pdfBoxFile(false)));
        PdfDocument3 catalog = doc.getCatalog();
        ProxyList pages = catalog.getPages().getKids();
        // Outline items come back linked in both directions; the asserts follow First, Next, Prev
        // and Last.
        OutlineItem chapter1 = catalog.getOutlines().getFirst();
        OutlineItem chapter2 = chapter1.getNext();
        assertEquals("Chapter 1", chapter1.getTitle());
        assertSame(chapter1, chapter2.getPrev());
        assertSame(chapter2, catalog.getOutlines().getLast());
        assertEquals("Section 1.1", chapter1.getFirst().getTitle());
        assertSame(pages.get(0), chapter1.getDest().getPage());
        assertEquals(DestinationFitMode.XYZ, chapter1.getDest().getFitMode());
        // getTop() returns an optional value, so get() reads the 700 set on the XYZ destination.
        assertEquals(700, chapter1.getDest().getTop().get(), 0);
        assertEquals(DestinationFitMode.FIT_H, chapter1.getFirst().getDest().getFitMode());
        // The name "chap2" is looked up through the catalog's name tree, giving the Fit
        // destination on the second page.
        PdfDestination2 named = chapter2.getDest().flattenNamedDestination(catalog);
        assertSame(pages.get(1), named.getPage());
        assertEquals(DestinationFitMode.FIT, named.getFitMode());
        assertSame(pages.get(0), catalog.getDests().lookUp("start").getPage());

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // The source document is registered with the writer before its catalog is written.
        writer.getPeerDocuments().add(doc);
        writer.writeDocument(catalog, true);
        try (PDDocument copy = PDDocument.load(out.toArray())) {
            PDDocumentCatalog c = copy.getDocumentCatalog();
            PDOutlineItem first = c.getDocumentOutline().getFirstChild();
            assertEquals("Chapter 1", first.getTitle());
            PDPageXYZDestination xyz = (PDPageXYZDestination) first.getDestination();
            // PDFBox numbers pages from 0, so 0 is the first page and 1 the second.
            assertEquals(0, xyz.retrievePageNumber());
            assertEquals(10, xyz.getLeft());
            assertEquals(2, xyz.getZoom(), 0);
            PDOutlineItem section = first.getFirstChild();
            assertEquals("Section 1.1", section.getTitle());
            assertEquals(400, ((PDPageFitWidthDestination) section.getDestination()).getTop());
            assertEquals(1, ((PDPageDestination) section.getDestination()).retrievePageNumber());
            PDOutlineItem second = first.getNextSibling();
            assertEquals("Chapter 2", second.getTitle());
            assertEquals("Chapter 1", second.getPreviousSibling().getTitle());
            assertNull(second.getNextSibling());
            // PDFBox resolves the written name again, which shows the name tree and its
            // destination survived the round trip.
            PDPageDestination chap2 = c.findNamedDestinationPage((PDNamedDestination) second.getDestination());
            assertEquals(1, chap2.retrievePageNumber());
            assertEquals(0, ((PDPageDestination) c.getDests().getDestination("start")).retrievePageNumber());
        }
    }

    @Test
    void theNameTreeKidsOfAnEncryptedFileAreDecryptedWithTheirOwnObjectNumbers() throws IOException {
        // The second constructor argument is the user password the file was protected with.
        PdfDocument3 catalog = new PdfDocument2(new ByteArrayImageInputStream(pdfBoxFile(true)), "user").getCatalog();
        // The lookup reads the "chap2" entry in the tree's kid, which must decrypt correctly for
        // its page to match the second page proxy.
        assertSame(catalog.getPages().getKids().get(1), catalog.getNames().getDests().lookUp("chap2").getPage());
    }

    @Test
    void destinationsByPageNumberAreResolvedOnceTheCatalogIsRead() throws IOException {
        // Object bodies numbered from 1 in order, as the references 2 0 R, 3 0 R and 4 0 R assume.
        // Destinations in /Dests give a page index instead of a page reference.
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(PdfRoundTripTest.file(
            "<< /Type /Catalog /Pages 2 0 R /Dests << /second [1 /FitV 30] /gone [7 /Fit] /none null >> >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 100 100] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 100 100] >>")));
        DestsNameTree dests = doc.getCatalog().getDests();
        // Page index 1 becomes the second kid's proxy, and FitV's single number, 30, is read as
        // the left coordinate.
        assertSame(doc.getCatalog().getPages().getKids().get(1), dests.lookUp("second").getPage());
        assertEquals(30, dests.lookUp("second").getLeft().get(), 0);
        // Index 7 is past the two pages, so the proxy exists but holds no page, and no exception
        // is thrown.
        assertNull(dests.lookUp("gone").getPage().getPage());
        // A null value is kept as a null destination, not dropped.
        assertEquals(true, dests.lookUp("none").isNullDestination());

        PdfDocument2 bad = new PdfDocument2(new ByteArrayImageInputStream(PdfRoundTripTest.file(
            "<< /Type /Catalog /Pages 2 0 R /Dests << /bad [(one) /Fit] >> >>",
            "<< /Type /Pages /Kids [] /Count 0 >>")));
        // A string where the page should be is an error. It surfaces from getCatalog, not from the
        // constructor, because destinations are resolved when the catalog is read.
        assertThrows(PdfException.class, bad::getCatalog);
    }
}
