/*
 * Copies the source PDF into an in-memory stream, parses it, and reads each page's annotations as
 * unchanged objects. On sign, a signature widget is added to a page and to the form, and an
 * incremental update is written after the untouched original bytes. The document and the writer
 * share that stream, so new objects land behind what was read. sign renders the page annotations
 * first, because the map filled there is needed both to attach the CMS value and to rebuild the
 * catalog's AcroForm.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;
import com.ixleza.pdfdoc.generating.forms.BaseFormField;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.CmsSignatureWriter;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.MLSigFlags;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.SignatureField;
import com.ixleza.pdfdoc.repair.RepairOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Signs an existing PDF document as an incremental update.
 */
public class PdfDocumentSigner {

    /**
     * The repair options the document is opened and checked with.
     */
    private RepairOptions repairOptions = new RepairOptions();
    public final RepairOptions getRepairOptions() {
        return repairOptions;
    }

    /**
     * The annotations of each page of the document, one list per page.
     */
    private final List<List<BaseAnnotation>> pagesOfAnnotations = new ArrayList<List<BaseAnnotation>>();
    public final List<List<BaseAnnotation>> getPagesOfAnnotations() {
        return pagesOfAnnotations;
    }

    /**
     * The form the signature field is added to.
     */
    private PdfForm form;
    public final PdfForm getForm() {
        return form;
    }

    public final void setForm(PdfForm value) {
        form = value;
    }

    /**
     * The document and, after signing, its update.
     */
    private final MemoryImageOutputStream stream = new MemoryImageOutputStream();
    private final PdfDocument2 document;
    private final PdfDocumentWriter writer;

    /**
     * Reads the document to be signed; the annotations of its pages are read as they are.
     */
    public PdfDocumentSigner(InputStream source) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = source.read(buffer)) > 0; )
            stream.write(buffer, 0, n);
        // Rewinds so the parser starts at the first byte, not where the copy ended.
        stream.seek(0);
        document = new PdfDocument2(stream);
        // The writer works on the same stream and on the document's xref table, so the update is
        // appended after the original bytes.
        writer = new PdfDocumentWriter(stream, document.getXrefTable());
        // One list per kid of the catalog's page tree, in order, so a page index in sign names the
        // same page that renderPageAnnotations looks up.
        for (MlProxy proxy : document.getCatalog().getPages().getKids()) {
            List<BaseAnnotation> annotations = new ArrayList<BaseAnnotation>();
            PdfPage mlPage = proxy.getPage();
            if (mlPage.getAnnots() != null)
                for (Object item : mlPage.getAnnots()) {
                    // Entries that are not annotations are skipped, so an index in the list need
                    // not match the index in the page's Annots array.
                    if (!(item instanceof Annotation))
                        continue;
                    BaseAnnotation annotation = BaseAnnotation.makeAnnotation((Annotation) item);
                    annotation.initializeFromMLAnnot(null, new GlobalResources(), document, mlPage, (Annotation) item,
                            new ImportedObjectManager());
                    // Marked unchanged, as read from the file.
                    annotation.setIsDirty(false);
                    annotations.add(annotation);
                }
            pagesOfAnnotations.add(annotations);
        }
    }

    /**
     * Signs the document into the signature's new field on the page (its bounds are the widget's) and writes the
     * document with the signature as an incremental update: the original bytes are kept as they are.
     */
    public void sign(int pageIndex, PdfDocumentSignature signature, OutputStream output) throws IOException {
        SignatureWidgetAnnotation field = signature.getSignatureWidget();
        // pageIndex must be below the page count; otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        pagesOfAnnotations.get(pageIndex).add(field);
        if (getForm() == null)
            setForm(new PdfForm());
        getForm().getFields().add(field);

        writer.addNewXrefTable();
        writer.setSigningTime(DateTime.now());
        HashMap<BaseAnnotation, Annotation> renderedAnnotations = new HashMap<BaseAnnotation, Annotation>();
        // Every page is rendered, not only the signed one, since annotations may have been changed
        // through getPagesOfAnnotations.
        for (int i = 0; i < pagesOfAnnotations.size(); i++)
            renderPageAnnotations(i, renderedAnnotations);

        CmsSignatureWriter value = new CmsSignatureWriter(signature);
        // Standard handler and detached PKCS #7 names for the signature value.
        value.setFilter("Adobe.PPKLite");
        value.setSubFilter("adbe.pkcs7.detached");
        ((SignatureField) renderedAnnotations.get(field)).setV(value);
        // Runs after the pages, since the AcroForm looks up the rendered widgets in
        // renderedAnnotations.
        renderForm(renderedAnnotations);

        // Writes the new and replaced objects after the original bytes; the flush puts them into
        // the stream before it is copied out whole.
        writer.appendNewObjects(document);
        writer.getWriter().flush();
        output.write(stream.toArray());
    }

    /**
     * Writes the annotations of a page that changed, and the page's annotation array or the page itself when
     * they changed too.
     */
    private void renderPageAnnotations(int pageIndex, HashMap<BaseAnnotation, Annotation> renderedAnnotations) {
        MlProxy proxy = document.getCatalog().getPages().getKids().get(pageIndex);
        PdfPage page = proxy.getPage();
        if (page.getAnnots() == null)
            page.setAnnots(new PdfObjectList());
        AnnotationRenderPlan plan = new AnnotationRenderPlan(document, writer, pageIndex,
                pagesOfAnnotations.get(pageIndex));
        plan.churn();
        // Nothing is written for a page whose annotations and annotation array are both unchanged.
        if (!plan.getAnnotsAreDirty() && !plan.getNeedsNewAnnotationCollection())
            return;
        PdfObjectList annots = new PdfObjectList();
        for (int i = 0; i < plan.getAnnotationsToRender().size(); i++) {
            BaseAnnotation annotation = plan.getAnnotationsToRender().get(i);
            // A null entry keeps the object already in the file at that position.
            if (annotation == null) {
                annots.add(plan.getAlreadyRenderedAnnotations().get(i));
                continue;
            }
            Annotation mlAnnotation = annotation.makeFinalAnnot();
            annotation.projectProperties(mlAnnotation, null, null);
            mlAnnotation.setP(proxy);
            // When the plan names an object this annotation supplants, the new object takes over
            // that original's reference, so existing references reach the new one.
            if (plan.getAnnotationsToRenderSupplanting().get(i) != null)
                PdfDocumentWriter.replaceReferencedObject(annotation.getOriginalAnnot(), mlAnnotation,
                        plan.getAnnotationsToRenderSupplanting().get(i), writer);
            // Recorded for sign, which sets the signature value, and for renderForm.
            renderedAnnotations.put(annotation, mlAnnotation);
            annots.add(mlAnnotation);
        }
        // A new page is a clone that replaces the old page at its xref entry, and page then names
        // the clone, so the new array is set on the clone; otherwise an indirect Annots array is
        // replaced at its own reference.
        if (plan.getNeedsNewPage()) {
            page = PdfDocumentWriter.replaceReferencedObject(page, (PdfPage) page.clone(), proxy.getXrefEntry(), writer);
        } else if (document.isReferencedObject(page.getAnnots())) {
            PdfDocumentWriter.replaceReferencedObject(page.getAnnots(), annots, document, writer);
        }
        page.setAnnots(annots);
    }

    /**
     * Writes the catalog anew with the form's new fields added to its AcroForm.
     */
    private void renderForm(HashMap<BaseAnnotation, Annotation> renderedAnnotations) {
        // Cloned so the parsed catalog keeps its state until the clone replaces it at its
        // reference.
        PdfDocument3 catalog = (PdfDocument3) document.getCatalog().clone();
        AcroForm original = catalog.getAcroForm();
        AcroForm acroForm = (original == null) ? new AcroForm() : (AcroForm) original.clone();
        // An indirect AcroForm here, and an indirect Fields array below, are rewritten at their
        // old references, so objects that point at them reach the new ones.
        if (document.isReferencedObject(original))
            PdfDocumentWriter.replaceReferencedObject(original, acroForm, document, writer);
        acroForm.setFields((acroForm.getFields() == null) ? new PdfObjectList() : new PdfObjectList(acroForm.getFields()));
        if (original != null && document.isReferencedObject(original.getFields()))
            PdfDocumentWriter.replaceReferencedObject(original.getFields(), acroForm.getFields(), document, writer);
        FormFieldCollector collector = new FormFieldCollector(getForm(), renderedAnnotations);
        collector.churn();
        // Only collected fields that are themselves fields of the form are turned into field
        // objects.
        for (BaseFormField field : collector.getElementsToRender()) {
            if (!getForm().getFields().contains(field))
                continue;
            FormField mlField = field.makeFinalField();
            field.projectProperties(catalog, acroForm, mlField);
            acroForm.getFields().add(mlField);
        }
        // Form elements that were rendered as widget annotations, such as the signature widget, go
        // into Fields as those annotation objects.
        for (FormElement element : getForm().getFields()) {
            Annotation widget = renderedAnnotations.get(element);
            if (widget != null)
                acroForm.getFields().add(widget);
        }
        // SignaturesExist and AppendOnly tell a reader that the file holds signatures and must be
        // saved only as incremental updates.
        acroForm.setSigFlags(EnumSet.of(MLSigFlags.SIGNATURES_EXIST, MLSigFlags.APPEND_ONLY));
        catalog.setAcroForm(acroForm);
        PdfDocumentWriter.replaceReferencedObject(document.getCatalog(), catalog, document, writer);
        document.getTrailer().setRoot(catalog);
    }
}
