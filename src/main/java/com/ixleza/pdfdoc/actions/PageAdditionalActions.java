package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.OpenCloseActions;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Additional actions for a Pdf Page.
 */
public class PageAdditionalActions implements Validatable {
    private PdfActionList onPageOpened;
    private PdfActionList onPageClosed;

    /**
     * Actions to take when the page is opened.
     */
    public final PdfActionList getOnPageOpened() {
        return onPageOpened;
    }

    private final void setOnPageOpened(PdfActionList value) {
        onPageOpened = value;
    }

    /**
     * Actions to take when the page is closed.
     */
    public final PdfActionList getOnPageClosed() {
        return onPageClosed;
    }

    private final void setOnPageClosed(PdfActionList value) {
        onPageClosed = value;
    }

    /**
     * Initializes a new instance of this class.
     */
    public PageAdditionalActions() {
        setOnPageOpened(new PdfActionList());
        setOnPageClosed(new PdfActionList());
    }

    /**
     * Gets whether this object (and its subobjects) contain no actions.
     */
    public boolean isEmpty() {
        return getOnPageOpened().size() == 0 && getOnPageClosed().size() == 0;
    }

    @AtalaInternal
    public static PageAdditionalActions fromMLPdfAnnotAdditionalActions(PdfDocument2 pdfDocument, OpenCloseActions aa) {
        PageAdditionalActions pageAdditionalActions = new PageAdditionalActions();
        if (aa != null) {
            pageAdditionalActions.setOnPageOpened(AnnotationAdditionalActions.fromAction(pdfDocument, aa.getO(), pageAdditionalActions.getOnPageOpened()));
            pageAdditionalActions.setOnPageClosed(AnnotationAdditionalActions.fromAction(pdfDocument, aa.getC(), pageAdditionalActions.getOnPageClosed()));
        }
        return pageAdditionalActions;
    }

    @AtalaInternal
    public OpenCloseActions toMLPdfPageAdditionalActions(PdfDocument3 pdfDocument, PdfDocumentWriter writer) {
        OpenCloseActions aa = new OpenCloseActions();

        aa.setO(AnnotationAdditionalActions.toAction(pdfDocument, getOnPageOpened(), writer));
        aa.setC(AnnotationAdditionalActions.toAction(pdfDocument, getOnPageClosed(), writer));

        return aa;
    }

    /**
     * Creates a new repair context for this object.
     *
     * @param documentArticle   Not used.
     */
    public RepairContext makeRepairContext(Object documentArticle) {
        return new RepairContext();
    }

    /**
     * Performs no validation for this object.
     *
     * @param problems          Not used.
     * @param repairContext     Not used.
     */
    public void validate(ProblemList problems, RepairContext repairContext) {
    }
}
