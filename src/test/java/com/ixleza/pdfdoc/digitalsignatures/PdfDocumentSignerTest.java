/*
 * Signs small PDFBox-made files through PdfDocumentSigner into a new field Signature1, then reads
 * the result back with PDFBox and with the library's own PdfDocument2 and PdfCertification. The
 * tests expect the signature to be appended as an incremental update after the untouched original
 * bytes, with a byte range covering everything but the hex contents string. They also expect it to
 * validate with no errors, existing form fields and widgets to stay beside the new one, and input
 * that is no PDF to be refused.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.SignatureDictionary;
import com.ixleza.pdfdoc.midlevel.SignatureField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.Test;

class PdfDocumentSignerTest {

    /** The file signed into a new field Signature1 on its first page. */
    private static byte[] signed(byte[] file) throws Exception {
        SignatureWidgetAnnotation field = new SignatureWidgetAnnotation();
        field.setFieldName("Signature1");
        field.setBounds(new PdfBounds(50, 50, 200, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Page index 0 is the first page; the signing key is shared with
        // SignatureVerificationTest.
        new PdfDocumentSigner(new ByteArrayInputStream(file)).sign(0, new PdfDocumentSignature(SignatureVerificationTest.KEY, field, false, false), out);
        return out.toByteArray();
    }

    @Test
    void signingAddsASignatureFieldAsAnUpdateWhoseSignatureCoversTheFileButItsContents() throws Exception {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(first);
        }
        byte[] file = signed(first.toByteArray());

        // The original bytes must be an unchanged prefix of the signed file, meaning the signature
        // was appended as an update rather than by rewriting.
        assertArrayEquals(first.toByteArray(), Arrays.copyOf(file, first.size()));
        try (PDDocument read = PDDocument.load(file)) {
            assertEquals(1, read.getNumberOfPages());
            // The range holds two segments, start and length each. For example [0, 1000, 9000,
            // 500] signs bytes 0 to 999 and 9000 to 9499 of a 9500-byte file, leaving 1000 to 8999
            // for the hex string between < and >.
            int[] range = read.getSignatureDictionaries().get(0).getByteRange();
            assertEquals(0, range[0]);
            assertEquals(file.length, range[2] + range[3]);
            assertEquals('<', file[range[1]]);
            assertEquals('>', file[range[2] - 1]);
        }
        SignatureDictionary dictionary = ((SignatureField) new PdfDocument2(new ByteArrayImageInputStream(file))
                .getCatalog().getAcroForm().getFields().get(0)).getV();
        List<SignatureValidationError> errors = new ArrayList<SignatureValidationError>();
        // Validity alone is not enough: the errors list filled during the check must stay empty as
        // well.
        assertTrue(PdfCertification.fromStream(new ByteArrayImageInputStream(file), null, dictionary, "Signature1", errors)
                .getIsValid() && errors.isEmpty());
    }

    @Test
    void signingAFormKeepsItsFieldsAndWidgetsAndPutsTheSignatureFieldBesideThem() throws Exception {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDTextField text = new PDTextField(form);
            text.setPartialName("Name");
            // A new PDTextField already has one widget; it gets a rectangle and is linked to the
            // page both ways, through its page reference and the page's annotation list.
            PDAnnotationWidget widget = text.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(50, 700, 200, 20));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(text);
            doc.save(first);
        }

        try (PDDocument read = PDDocument.load(signed(first.toByteArray()))) {
            List<String> names = new ArrayList<String>();
            for (PDField f : read.getDocumentCatalog().getAcroForm().getFields())
                names.add(f.getFullyQualifiedName());
            // The existing field stays first and the signature field is appended after it.
            assertEquals(Arrays.asList("Name", "Signature1"), names);
            assertEquals(2, read.getPage(0).getAnnotations().size());
            // The new signature widget's page reference must be the same page dictionary that
            // lists it among its annotations.
            assertEquals(read.getPage(0).getCOSObject(), read.getDocumentCatalog().getAcroForm().getField("Signature1")
                    .getWidgets().get(0).getPage().getCOSObject());
        }
    }

    @Test
    void aFileThatIsNoPdfIsNotSigned() {
        assertThrows(PdfParseException.class, () -> signed("GIF89a not a pdf".getBytes(StandardCharsets.US_ASCII)));
    }
}
