/*
 * Checks PDF signature verification along two signing paths that share one test key, KEY. In the
 * first, PDFBox signs a one-page file in an incremental update and a BouncyCastle generator builds
 * the detached PKCS #7. The signature dictionary is then read back with PdfDocument2 and checked
 * by PdfCertification.fromStream, which reports problems into a caller-supplied error list. In the
 * second, the project's own PdfDocumentWriter and CmsSignatureWriter append the signature, and the
 * test checks the resulting byte range before verifying it the same way.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.midlevel.CmsSignatureWriter;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfString;
import com.ixleza.pdfdoc.midlevel.SignatureDictionary;
import com.ixleza.pdfdoc.midlevel.SignatureField;
import com.ixleza.pdfdoc.midlevel.XrefEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class SignatureVerificationTest {

    /**
     * Loaded once when the class initialises and shared by every test; the password must match the
     * one keyFile locks the store with.
     */
    static final CmsInformation KEY = new CmsInformation(new ByteArrayInputStream(keyFile()), "secret");

    /**
     * A static field initialiser cannot throw a checked exception, so any failure here surfaces as
     * an IllegalStateException during class initialisation.
     */
    private static byte[] keyFile() {
        try {
            return SigningKeyTest.keyFile("secret");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serves as the unsigned base for both signing paths, so both start from the same one-page
     * file.
     */
    private static byte[] onePage() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(out);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that PDFBox signs in an incremental update with a detached PKCS #7 made by bouncycastle. */
    @SuppressWarnings("deprecation")
    static byte[] signedFile() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = PDDocument.load(onePage())) {
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setSignDate(Calendar.getInstance());
            // PDFBox hands the callback the bytes covered by the byte range, which is the file
            // minus the Contents placeholder; the encoded CMS it returns is written into that
            // placeholder.
            doc.addSignature(signature, content -> {
                try {
                    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
                    // The signer is the key paired with the first certificate, digesting with
                    // SHA-256.
                    generator.addSigner(KEY.getSignerPrivateKey(), KEY.getCertificates().get(0), CMSSignedDataGenerator.DIGEST_SHA256);
                    // All certificates are embedded in the CMS, which is what lets the verified
                    // certification report the signer's certificate back for the comparison below.
                    generator.addCertificatesAndCRLs(CertStore.getInstance("Collection",
                            new CollectionCertStoreParameters(KEY.getCertificates())));
                    // False leaves the content out of the CMS (detached), matching the
                    // adbe.pkcs7.detached subfilter set above.
                    return generator.generate(new CMSProcessableByteArray(IOUtils.toByteArray(content)), false, new BouncyCastleProvider()).getEncoded();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            });
            // The incremental save appends after the original bytes, so the first part of the
            // output is the unsigned file unchanged.
            doc.saveIncremental(out);
        }
        return out.toByteArray();
    }

    /**
     * Assumes the signature is the first AcroForm field and returns its V value, the signature
     * dictionary.
     */
    private static SignatureDictionary signatureOf(byte[] file) {
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(file));
        return ((SignatureField) doc.getCatalog().getAcroForm().getFields().get(0)).getV();
    }

    private static PdfCertification verify(byte[] file, SignatureDictionary dictionary, List<SignatureValidationError> errors)
            throws IOException {
        // The second argument is passed as null; problems found go into the errors list rather
        // than being thrown.
        return PdfCertification.fromStream(new ByteArrayImageInputStream(file), null, dictionary, "Signature1", errors);
    }

    @Test
    void aSignedFileHasAValidSignatureByItsCertificateUntilASignedByteChanges() throws IOException {
        byte[] file = signedFile();
        SignatureDictionary dictionary = signatureOf(file);
        List<SignatureValidationError> errors = new ArrayList<SignatureValidationError>();
        PdfCertification certification = verify(file, dictionary, errors);
        // A signature counts as valid here only when the flag is set and no error was reported.
        assertTrue(certification.getIsValid() && errors.isEmpty());
        assertEquals(KEY.getCertificates().get(0), certification.getCmsInformation().getCertificates().get(0));

        file[10] ^= 1;   // in the comment line after the header: the file still reads, its signed digest differs
        PdfCertification broken = verify(file, signatureOf(file), errors);
        assertFalse(broken.getIsValid());
        // The first check left errors empty, so the first entry is the one this second check
        // added.
        assertEquals("The document has been changed since it was signed", errors.get(0).getErrorMessage());
    }

    @Test
    void contentsThatAreNotASignedDataOrAnUnknownSubFilterAreNotAValidSignature() throws IOException {
        // Built by hand with no byte range and checked against an empty file, so only the Contents
        // and subfilter decide the outcome.
        SignatureDictionary dictionary = new SignatureDictionary();
        dictionary.setFilter("Adobe.PPKLite");
        dictionary.setSubFilter("adbe.pkcs7.detached");
        dictionary.setContents(new PdfString("not a signature"));
        List<SignatureValidationError> errors = new ArrayList<SignatureValidationError>();
        // Contents that do not parse as CMS signed data give an invalid result with exactly one
        // error.
        assertFalse(verify(new byte[0], dictionary, errors).getIsValid());
        assertEquals(1, errors.size());

        // An unrecognised subfilter gives an invalid result without adding any error.
        dictionary.setSubFilter("ETSI.RFC3161");
        errors.clear();
        assertFalse(verify(new byte[0], dictionary, errors).getIsValid());
        assertTrue(errors.isEmpty());
    }

    @Test
    void theSignatureWriterAppendsASignatureOverTheWholeFileButItsContents() throws IOException {
        byte[] first = onePage();
        MemoryImageOutputStream stream = new MemoryImageOutputStream();
        stream.write(first);
        // The reader must start at offset 0, so the stream is rewound after the original bytes are
        // written.
        stream.seek(0);
        PdfDocument2 document = new PdfDocument2(stream);
        PdfDocumentWriter writer = new PdfDocumentWriter(stream, document.getXrefTable());
        writer.addNewXrefTable();
        writer.setSigningTime(DateTime.now());
        CmsSignatureWriter signature = new CmsSignatureWriter(new BaseSignature(KEY, false));
        signature.setFilter("Adobe.PPKLite");
        signature.setSubFilter("adbe.pkcs7.detached");
        // The returned entry's object number and generation are used later to read the written
        // signature dictionary back.
        XrefEntry entry = writer.getReference(signature);
        writer.appendNewObjects(document);
        // Flushing pushes the writer's buffered output into the memory stream before its bytes are
        // copied.
        writer.getWriter().flush();
        byte[] file = stream.toArray();

        // The original file must survive unchanged as a prefix, which makes this an incremental
        // update.
        assertArrayEquals(first, Arrays.copyOf(file, first.length));
        SignatureDictionary read = new PdfDocument2(new ByteArrayImageInputStream(file))
                .getObject(entry.getID(), entry.getGeneration(), SignatureDictionary.class);
        // ByteRange holds offset and length pairs, for example 0, 1000, 9000, 500 for a 9500-byte
        // file; because the first offset is 0, the first length is also where the excluded gap
        // starts, and that byte must be the '<' opening the Contents hex string.
        long[] range = read.getByteRange();
        assertEquals(0, range[0]);
        assertEquals(file.length, range[2] + range[3]);
        assertEquals('<', file[(int) range[1]]);
        List<SignatureValidationError> errors = new ArrayList<SignatureValidationError>();
        assertTrue(verify(file, read, errors).getIsValid() && errors.isEmpty());
    }
}
