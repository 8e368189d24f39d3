package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.XrefEntry;

import java.util.ArrayList;
import java.util.List;

class AnnotationRenderPlan {

    /**
     * Gets or sets a list of annotations to be rendered.
     */
    private List<BaseAnnotation> annotationsToRender;
    public final List<BaseAnnotation> getAnnotationsToRender() {
        return annotationsToRender;
    }
    private void setAnnotationsToRender(List<BaseAnnotation> value) {
        annotationsToRender = value;
    }

    /**
     * Gets or sets a list of the original annotations to render.
     */
    private List<Annotation> alreadyRenderedAnnotations;
    public final List<Annotation> getAlreadyRenderedAnnotations() {
        return alreadyRenderedAnnotations;
    }
    private void setAlreadyRenderedAnnotations(List<Annotation> value) {
        alreadyRenderedAnnotations = value;
    }

    /**
     * Gets or sets a parallel list of the annot objects that should be supplanted during the rendering operation.
     */
    private List<XrefEntry> annotationsToRenderSupplanting;
    public final List<XrefEntry> getAnnotationsToRenderSupplanting() {
        return annotationsToRenderSupplanting;
    }
    private void setAnnotationsToRenderSupplanting(List<XrefEntry> value) {
        annotationsToRenderSupplanting = value;
    }

    /**
     * The pages-tree entry of the page to be adjusted by the annotation plan.
     */
    private MlProxy pageEntry;
    /**
     * Gets or sets the page to be adjusted by the annotation plan.
     */
    private PdfPage page;
    public final PdfPage getPage() {
        return page;
    }
    private void setPage(PdfPage value) {
        page = value;
    }

    /**
     * If annotations are already in the document, and have been modified, this occurrs.
     */
    private boolean annotsAreDirty;
    /**
     * If annotations are already in the document, and have been modified, this occurrs.
     */
    public final boolean getAnnotsAreDirty() {
        return annotsAreDirty;
    }
    public final void setAnnotsAreDirty(boolean value) {
        annotsAreDirty = value;
    }

    /**
     * Gets  a value indicating if a new Page instance must be written out as part of the render plan.
     */
    private boolean needsNewPage;
    public final boolean getNeedsNewPage() {
        return needsNewPage;
    }
    public final void setNeedsNewPage(boolean value) {
        needsNewPage = value;
    }

    /**
     * Gets or sets a value indicating if a new annotation collection is necessary, either where one didn't exist or
     * where the number of elements is different.
     */
    private boolean needsNewAnnotationCollection;
    public final boolean getNeedsNewAnnotationCollection() {
        return needsNewAnnotationCollection;
    }
    public final void setNeedsNewAnnotationCollection(boolean value) {
        needsNewAnnotationCollection = value;
    }

    /**
     * Gets or sets the context of the document saver.
     */
    private PdfDocumentWriter context;
    public final PdfDocumentWriter getContext() {
        return context;
    }
    private void setContext(PdfDocumentWriter value) {
        context = value;
    }

    /**
     * Gets or sets the associated document
     */
    private PdfDocument2 document;
    public final PdfDocument2 getDocument() {
        return document;
    }

    /**
     * Cosntructs an AnnotationRenderPlan
     */
    public AnnotationRenderPlan(
            PdfDocument2 doc,
            PdfDocumentWriter context,
            int pageNumberToAdjust,
            List<BaseAnnotation> annotationsToRender)

    {
        document = doc;
        setContext(context);
        pageEntry = doc.getCatalog().getPages().getKids().get(pageNumberToAdjust);
        setPage(pageEntry.getPage());
        annotations = annotationsToRender;
    }

    private List<BaseAnnotation> annotations;

    private boolean isAnnotsReferenced() {
        return document.isReferencedObject(getPage().getAnnots());
    }

    private boolean hasSameAnnotationCount() {
        return getPage().getAnnots().size() == annotations.size();
    }

    private boolean annotsOrderChanged() {
        if (!hasSameAnnotationCount()) return true;

        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i).getOriginalAnnot() != getPage().getAnnots().get(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasDirtyAnnotations() {
        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i).getIsDirty()) {
                return true;
            }
        }
        return false;
    }

    private void collectRenderLists(
            List<BaseAnnotation> annotationsToRender, List<XrefEntry> xreferences, List<Annotation> renderedAnnotations)

    {
        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i).getIsDirty()) {
                annotationsToRender.add(annotations.get(i));
                if (annotations.get(i).getOriginalAnnot() == null) {
                    xreferences.add(null);
                } else {
                    xreferences.add(document.getXrefEntry(annotations.get(i).getOriginalAnnot()));
                }

                renderedAnnotations.add(null);
            } else {
                renderedAnnotations.add(annotations.get(i).getOriginalAnnot());
                annotationsToRender.add(null);
                xreferences.add(null);
            }
        }
    }

    public void churn() {
        boolean hasAnnotsReferenced = isAnnotsReferenced();

        boolean hasAnnotations = hasSameAnnotationCount();

        boolean annotationsChanged = annotsOrderChanged();

        boolean hasDirtyAnnotations = hasDirtyAnnotations();

        //Determine what if any of the pages' annotations changed. If it has been added, or order was changed a new array
        boolean _needNewAnnotationCollection = !hasAnnotations || annotationsChanged;

        //Determine if the page needs to be re-written as well.
        //That's the case if the Annots are not a referenced array OR if they are but they've also been invalidated
        boolean _needNewPage = !hasAnnotsReferenced && _needNewAnnotationCollection;

        //Determine whatr the new annotations are.
        List<BaseAnnotation> newAnnotations = new ArrayList<BaseAnnotation>();
        List<XrefEntry> annotationsSupplanting = new ArrayList<XrefEntry>();
        List<Annotation> renderedAnnotations = new ArrayList<Annotation>();
        collectRenderLists(newAnnotations, annotationsSupplanting, renderedAnnotations);
        setAnnotationsToRender(newAnnotations);
        setAlreadyRenderedAnnotations(renderedAnnotations);
        setAnnotationsToRenderSupplanting(annotationsSupplanting);
        setNeedsNewPage(_needNewPage);
        setNeedsNewAnnotationCollection(_needNewAnnotationCollection);
        setAnnotsAreDirty(hasDirtyAnnotations);
    }

}
