/*
 * Checks that password encryption set on PdfDocumentWriter gives files that PDFBox and the
 * library's own readers (PdfDocumentMetadata.fromStream and PdfDocument2) open with either the
 * user or the owner password and refuse otherwise. Both the writer's default RC4 dictionary and
 * the same dictionary switched to AES-128 crypt filters are tested. The tests also check that
 * clearing the password writes a plain file, and that a 40-bit RC4 file made by PDFBox reads back
 * with its user password.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.IncorrectPasswordException;
import com.ixleza.pdfdoc.PdfDocumentMetadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.Test;

class PdfEncryptionTest {

    /** Two pages and a title, encrypted with RC4 128 (the writer's own dictionary) or switched to AES-128. */
    static byte[] encrypted(boolean aes) throws IOException {
        PdfDocument3 catalog = new PdfDocument3();
        // The page text holds parentheses and the title holds é, so the checks after decryption
        // cover escaped and non-ASCII strings.
        catalog.getPages().getKids().add(new MlProxy(PdfDocumentWritingTest.page(612, 792, "Secret (one)")));
        catalog.getPages().getKids().add(new MlProxy(PdfDocumentWritingTest.page(300, 300, "Secret two")));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        PdfDocumentInfo info = new PdfDocumentInfo();
        info.setTitle("Encrypted \u00e9");
        writer.setDocumentInformation(info);
        // User password first, owner second.
        writer.setPassword("user", "owner");
        if (aes) {
            // Switches the dictionary the writer returns to V 4 and R 4, between setPassword and
            // writeDocument. It adds a StdCF crypt filter with AESV2 and a 16-byte key, used for
            // both streams (StmF) and strings (StrF).
            EncryptionDictionary e = (EncryptionDictionary) writer.getEncryption();
            e.setV(4);
            e.setR(4);
            PdfDictionary2 stdCF = new PdfDictionary2();
            stdCF.getExtraEntries().put("CFM", PdfName.fromString("AESV2"));
            stdCF.getExtraEntries().put("Length", 16);
            stdCF.getExtraEntries().put("AuthEvent", PdfName.fromString("DocOpen"));
            PdfDictionary2 cf = new PdfDictionary2();
            cf.getExtraEntries().put("StdCF", stdCF);
            e.setCF(cf);
            e.getExtraEntries().put("StmF", PdfName.fromString("StdCF"));
            e.getExtraEntries().put("StrF", PdfName.fromString("StdCF"));
        }
        writer.writeDocument(catalog, true);
        return out.toArray();
    }

    @Test
    void aPasswordTakenBackLeavesTheFileUnencrypted() throws IOException {
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(new MlProxy(PdfDocumentWritingTest.page(300, 300, "Open")));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        writer.setPassword("user", "owner");
        // Passing nulls takes back the password set just before, so the file must be written
        // unencrypted.
        writer.setPassword(null, null);
        writer.writeDocument(catalog, true);
        try (PDDocument doc = PDDocument.load(out.toArray())) {
            assertFalse(doc.isEncrypted());
            assertEquals("Open", PdfRoundTripTest.text(doc, 1));
        }
    }

    @Test
    void aStandardReaderAndFromStreamOpenItWithThePasswordOnly() throws IOException {
        // The same checks run for the RC4 file and the AES file.
        for (boolean aes : new boolean[] { false, true }) {
            byte[] pdf = encrypted(aes);
            for (String password : new String[] { "user", "owner" })
                try (PDDocument doc = PDDocument.load(pdf, password)) {
                    assertEquals(2, doc.getNumberOfPages());
                    assertEquals("Encrypted \u00e9", doc.getDocumentInformation().getTitle());
                    assertEquals("Secret (one)", PdfRoundTripTest.text(doc, 1));
                }
            // PDFBox refuses both no password and a wrong one.
            assertThrows(InvalidPasswordException.class, () -> PDDocument.load(pdf));
            assertThrows(InvalidPasswordException.class, () -> PDDocument.load(pdf, "wrong"));

            assertEquals("Encrypted \u00e9", PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf), "user").getTitle());
            assertEquals("Encrypted \u00e9", PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf), "owner").getTitle());
            assertThrows(IncorrectPasswordException.class, () -> PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf), "wrong"));
            // Without a password fromStream throws IncorrectPasswordException, as it does for a
            // wrong one.
            assertThrows(IncorrectPasswordException.class, () -> PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf)));

            // Page index 1 is the second page; its decrypted content must contain the text
            // operator, taken from the first '(' through "Tj".
            PdfPage page = new PdfDocument2(new ByteArrayImageInputStream(pdf), "user").getCatalog().getPageProxyFromIndex(1).getPage();
            String content = ((PdfStream) page.getContents()).readToEnd();
            assertEquals("(Secret two) Tj", content.substring(content.indexOf('('), content.indexOf("Tj") + 2), "aes " + aes);
        }
    }

    @Test
    void aFileEncryptedByPdfBoxWithRc4Of40BitsOpensWithItsUserPassword() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.getDocumentInformation().setTitle("Forty bits");
            // PDFBox's policy takes the owner password first, the reverse of setPassword's order.
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "user", new AccessPermission());
            policy.setEncryptionKeyLength(40);
            doc.protect(policy);
            doc.save(out);
        }
        byte[] pdf = out.toByteArray();
        try (PDDocument doc = PDDocument.load(pdf, "user")) {
            // The PDFBox file must really be V 1, R 3 with a 40-bit key before the library's
            // reader is tried on it.
            assertEquals("1 3 40", doc.getEncryption().getVersion() + " " + doc.getEncryption().getRevision()
                + " " + doc.getEncryption().getLength());
        }
        assertEquals("Forty bits", PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf), "user").getTitle());
        assertThrows(IncorrectPasswordException.class, () -> PdfDocumentMetadata.fromStream(new ByteArrayImageInputStream(pdf), "wrong"));
    }
}
