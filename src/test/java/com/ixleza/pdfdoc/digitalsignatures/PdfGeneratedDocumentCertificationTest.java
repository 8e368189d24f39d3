/*
 * Saves generated documents that carry a PdfGeneratedDocumentCertification and checks with PDFBox
 * that saving signs them as a DocMDP certification. The catalog's Perms DocMDP entry must be the
 * signature dictionary itself, and its Reference transform must hold the permission level as P
 * with version 1.2. The second test expects a widget already on a page and in the form to be kept
 * once rather than added again, and rejects a level of 4 or a null widget.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.SignatureField;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.jupiter.api.Test;

class PdfGeneratedDocumentCertificationTest {

    @Test
    void savingACertifiedDocumentSignsItWithADocMdpSignatureOfThePermissions() throws Exception {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        doc.getPages().add(new PdfGeneratedPage(612, 792));
        SignatureWidgetAnnotation widget = new SignatureWidgetAnnotation();
        widget.setFieldName("Certification");
        widget.setBounds(new PdfBounds(50, 50, 200, 40));
        // The last argument is the permission level, read back below as the P entry of the
        // transform parameters.
        doc.setCertification(new PdfGeneratedDocumentCertification(SignatureVerificationTest.KEY, widget, 2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);   // the widget is in neither the form nor a page: saving puts it there
        byte[] file = out.toByteArray();

        try (PDDocument read = PDDocument.load(file)) {
            PDSignature signature = read.getSignatureDictionaries().get(0);
            // The second signed segment must end at the file's last byte, so the signed range runs
            // to the end of the file.
            assertEquals(file.length, signature.getByteRange()[2] + signature.getByteRange()[3]);
            COSDictionary docMdp = read.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.PERMS)
                    .getCOSDictionary(COSName.DOCMDP);
            // Reference identity, not equality: the Perms entry and the first signature PDFBox
            // finds must be one dictionary object.
            assertTrue(docMdp == signature.getCOSObject());
            // The first Reference entry is the signature reference dictionary that names the
            // DocMDP transform.
            COSDictionary reference = (COSDictionary) ((COSArray) docMdp.getDictionaryObject(COSName.REFERENCE)).getObject(0);
            assertEquals(COSName.DOCMDP, reference.getCOSName(COSName.TRANSFORM_METHOD));
            assertEquals(2, reference.getCOSDictionary(COSName.TRANSFORM_PARAMS).getInt(COSName.P));
            assertEquals("1.2", reference.getCOSDictionary(COSName.TRANSFORM_PARAMS).getNameAsString(COSName.V));
        }
        // The form's only field is the certification's signature field.
        SignatureField field = (SignatureField) new PdfDocument2(new ByteArrayImageInputStream(file))
                .getCatalog().getAcroForm().getFields().get(0);
        List<SignatureValidationError> errors = new ArrayList<SignatureValidationError>();
        assertTrue(PdfCertification.fromStream(new ByteArrayImageInputStream(file), null, field.getV(), "Certification",
                errors).getIsValid() && errors.isEmpty());
    }

    @Test
    void aWidgetAlreadyInTheFormAndOnAPageStaysThereAndPermissionsAreOneToThree() throws Exception {
        PdfGeneratedDocument doc = new PdfGeneratedDocument();
        // Kept in a variable so the widget can be put on the second page, leaving the first page
        // with no annotations.
        PdfGeneratedPage second = new PdfGeneratedPage(612, 792);
        doc.getPages().add(new PdfGeneratedPage(612, 792));
        doc.getPages().add(second);
        SignatureWidgetAnnotation widget = new SignatureWidgetAnnotation();
        widget.setFieldName("Certification");
        widget.setBounds(new PdfBounds(50, 50, 200, 40));
        second.getAnnotations().add(widget);
        doc.setForm(new PdfForm());
        doc.getForm().getFields().add(widget);
        doc.setCertification(new PdfGeneratedDocumentCertification(SignatureVerificationTest.KEY, widget, 1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        try (PDDocument read = PDDocument.load(out.toByteArray())) {
            // Counts of 0 and 1 annotations and a single field show saving did not add the already
            // placed widget a second time.
            assertEquals(0, read.getPage(0).getAnnotations().size());
            assertEquals(1, read.getPage(1).getAnnotations().size());
            assertEquals(1, read.getDocumentCatalog().getAcroForm().getFields().size());
            assertEquals(1, read.getSignatureDictionaries().size());
        }

        // A level of 4 is outside the accepted 1 to 3, and a missing widget is refused the same
        // way.
        assertThrows(IllegalArgumentException.class,
                () -> new PdfGeneratedDocumentCertification(SignatureVerificationTest.KEY, widget, 4));
        assertThrows(IllegalArgumentException.class,
                () -> new PdfGeneratedDocumentCertification(SignatureVerificationTest.KEY, null, 2));
    }
}
