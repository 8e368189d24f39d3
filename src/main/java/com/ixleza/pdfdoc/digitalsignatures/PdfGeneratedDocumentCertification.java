package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.CmsSignatureWriter;
import com.ixleza.pdfdoc.midlevel.DocMdpTransformParams;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.SignatureField;
import com.ixleza.pdfdoc.midlevel.SignaturePermissionsDictionary;
import com.ixleza.pdfdoc.midlevel.SignatureReferenceDictionary;
import com.ixleza.pdfdoc.midlevel.TransformMethod;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Certifies a generated document: saving signs it with a certification signature in its signature widget, which
 * allows the changes of the permissions (1: none, 2: filling in forms and signing, 3: also annotating). Before
 * saving, a widget that is no field of the form is added to the form, and one on no page goes onto the pages.
 */
public class PdfGeneratedDocumentCertification extends BaseSignature implements Validatable {

    private final SignatureWidgetAnnotation signature;
    private final int permissions;
    private boolean autoGenerateSignatureAppearance;

    public PdfGeneratedDocumentCertification(CmsInformation signer, SignatureWidgetAnnotation signature, int permissions) {
        // A certification is created as not valid against a document.
        super(signer, false);
        if (signature == null)
            throw new IllegalArgumentException("signature");
        // 1 to 3 is the range of the DocMDP /P value; anything else is rejected before it could be
        // written.
        if (permissions < 1 || permissions > 3)
            throw new IllegalArgumentException("The permissions of a certification are 1, 2 or 3, not " + permissions);
        this.signature = signature;
        this.permissions = permissions;
    }

    public final SignatureWidgetAnnotation getSignature() {
        return signature;
    }

    public final void setAutoGenerateSignatureAppearance(boolean value) {
        autoGenerateSignatureAppearance = value;
    }

    /**
     * Makes the field's value the certification signature, with a DocMDP reference of the permissions, which the
     * catalog's /Perms points at; the widgets of the signature on other pages share it.
     */
    @AtalaInternal
    public void projectSignature(SignatureField field, PdfDocument3 catalog) {
        // Only the first call builds the value. Later calls reuse the catalog's DocMDP entry, so
        // every widget shares one signature and one permission set.
        if (catalog.getPerms() == null) {
            CmsSignatureWriter value = new CmsSignatureWriter(this);
            value.setFilter("Adobe.PPKLite");
            value.setSubFilter("adbe.pkcs7.detached");
            DocMdpTransformParams params = new DocMdpTransformParams();
            params.setP(permissions);
            SignatureReferenceDictionary reference = new SignatureReferenceDictionary();
            reference.setTransformMethod(TransformMethod.DOC_MDP);
            reference.setTransformParams(params);
            // The reference array holds the single DocMDP entry, whose transform params carry the
            // permissions.
            value.setReference(new PdfObjectList(new Object[] { reference }));
            catalog.setPerms(new SignaturePermissionsDictionary());
            catalog.getPerms().setDocMDP(value);
        }
        field.setV(catalog.getPerms().getDocMDP());
    }

    @Override
    public RepairContext makeRepairContext(Object owner) {
        return new PdfDocumentCertificationRepairContext(owner);
    }

    /**
     * Reports a signature widget that is no field of the document's form, and one that is on no page.
     */
    @Override
    public void validate(ProblemList problems, RepairContext context) {
        DocumentRepairContext2 documentContext = (DocumentRepairContext2) context;
        PdfGeneratedDocument document = (PdfGeneratedDocument) documentContext.getDoc();
        // A widget under a parent field counts as in the form. Otherwise a missing form, or a form
        // without the widget among its fields, is reported.
        if (signature.getParentField() == null
                && (document.getForm() == null || !document.getForm().getFields().contains(signature)))
            problems.add(new Problem<PdfGeneratedDocumentCertification, DocumentRepairContext2>(this, "Signature",
                    "the certification's signature is no field of the form",
                    PdfRepairConsequences.benign("it is added to the form"), documentContext,
                    new SignatureFieldAdder(this, document)));
        boolean onAPage = false;
        // Only generated pages count.
        for (BasePage page : document.getPages())
            onAPage |= page instanceof PdfGeneratedPage && ((PdfGeneratedPage) page).getAnnotations().contains(signature);
        // The adder puts the widget on every generated page, not just one.
        if (!onAPage)
            problems.add(new Problem<PdfGeneratedDocumentCertification, DocumentRepairContext2>(this, "Signature",
                    "the certification's signature is on no page",
                    PdfRepairConsequences.benign("it is put on the pages"), documentContext,
                    new SignatureAnnotationAdder(this, documentContext)));
    }
}
