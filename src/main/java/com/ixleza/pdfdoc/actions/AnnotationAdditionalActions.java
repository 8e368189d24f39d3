package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.WidgetAdditionalActions;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Additional actions for annotations.
 */
public class AnnotationAdditionalActions implements Validatable {
    private PdfActionList onCursorIn;
    private PdfActionList onCursorOut;
    private PdfActionList onClickDown;
    private PdfActionList onClickUp;
    private PdfActionList onFocusIn;
    private PdfActionList onFocusOut;
    private PdfActionList onPageOpened;
    private PdfActionList onPageClosed;
    private PdfActionList onPageInView;
    private PdfActionList onPageOutOfView;
    private PdfJavaScriptActionList onKeyDown;
    private PdfJavaScriptActionList onFieldFormatting;
    private PdfJavaScriptActionList onFieldValueChanging;
    private PdfJavaScriptActionList onFieldRecalculating;

    /**
     * Action to take when the mouse enters the annotation's region, regardless of if any
     * buttons are pressed. This maps to the /E entry in the /AA dictionary.
     */
    public final PdfActionList getOnCursorIn() {
        return onCursorIn;
    }

    private final void setOnCursorIn(PdfActionList value) {
        onCursorIn = value;
    }

    /**
     * Action to take when the mouse exits the annotation's region. This maps to the /X entry
     * in the /AA dictionary.
     */
    public final PdfActionList getOnCursorOut() {
        return onCursorOut;
    }

    private final void setOnCursorOut(PdfActionList value) {
        onCursorOut = value;
    }

    /**
     * Action to take when the mouse button is pressed while inside the annotation's region.
     * This maps to the /D entry in the /AA dictionary.
     */
    public final PdfActionList getOnClickDown() {
        return onClickDown;
    }

    private final void setOnClickDown(PdfActionList value) {
        onClickDown = value;
    }

    /**
     * Action to take when the mouse button is released while inside the annotation's region.
     * This maps to the /U in the /AA dictionary.
     */
    public final PdfActionList getOnClickUp() {
        return onClickUp;
    }

    private final void setOnClickUp(PdfActionList value) {
        onClickUp = value;
    }

    /**
     * Action to take when the annotation receives the input focus. This maps to the /Fo
     * entry in the /AA dictionary.
     */
    public final PdfActionList getOnFocusIn() {
        return onFocusIn;
    }

    private final void setOnFocusIn(PdfActionList value) {
        onFocusIn = value;
    }

    /**
     * Action to take when the annotation loses the input focus. This maps to the /Bl entry in the
     * /AA dictionary.
     */
    public final PdfActionList getOnFocusOut() {
        return onFocusOut;
    }

    private final void setOnFocusOut(PdfActionList value) {
        onFocusOut = value;
    }

    /**
     * When a PDF Annotation is part of a form, then actions that occur when the page containing
     * the annotation is opened may be listed within the annotation's PDF dictionary in an /AA
     * entry. This maps to the /PO entry in the /AA dictionary.
     */
    public final PdfActionList getOnPageOpened() {
        return onPageOpened;
    }

    private final void setOnPageOpened(PdfActionList value) {
        onPageOpened = value;
    }

    /**
     * When a PDF Annotation is part of a form, then actions that occur when the page containing
     * the annotation is closed may be listed within the annotation's PDF dictionary in an /AA
     * entry. This maps to the /PC entry in the /AA dictionary.
     */
    public final PdfActionList getOnPageClosed() {
        return onPageClosed;
    }

    private final void setOnPageClosed(PdfActionList value) {
        onPageClosed = value;
    }

    /**
     * When a PDF annotation is part of a form, then actions that occur when the page containing
     * the annotation becomes visible on the screen may be listed within the annotation's PDF
     * dictionary in an /AA entry. This maps to the /PV entry in the /AA dictionary.
     */
    public final PdfActionList getOnPageInView() {
        return onPageInView;
    }

    private final void setOnPageInView(PdfActionList value) {
        onPageInView = value;
    }

    /**
     * When a PDF annotation is part of a form, then actions that occur when the page containing
     * the annotation is removed from the screen may be listed within the annotation's PDF
     * dictionary in an /AA entry. This maps to the /PI entry in the /AA dictionary.
     */
    public final PdfActionList getOnPageOutOfView() {
        return onPageOutOfView;
    }

    private final void setOnPageOutOfView(PdfActionList value) {
        onPageOutOfView = value;
    }

    /**
     * Action to take when a keyboard key is pressed or released while the annotation has the
     * input focus. This maps to the /K entry in the /AA dictionary.
     */
    public final PdfJavaScriptActionList getOnKeyDown() {
        return onKeyDown;
    }

    private final void setOnKeyDown(PdfJavaScriptActionList value) {
        onKeyDown = value;
    }

    /**
     * Action to take before the annotation's value is formatted for display. This maps to the
     * /F entry in the /AA dictionary.
     */
    public final PdfJavaScriptActionList getOnFieldFormatting() {
        return onFieldFormatting;
    }

    private final void setOnFieldFormatting(PdfJavaScriptActionList value) {
        onFieldFormatting = value;
    }

    /**
     * Action to take when the field's value is changed or committed. This maps to the /V
     * entry in the /AA dictionary.
     */
    public final PdfJavaScriptActionList getOnFieldValueChanging() {
        return onFieldValueChanging;
    }

    private final void setOnFieldValueChanging(PdfJavaScriptActionList value) {
        onFieldValueChanging = value;
    }

    /**
     * Action to take when any of the fields values change. This maps to the /C entry in the
     * /AA dictionary.
     */
    public final PdfJavaScriptActionList getOnFieldRecalculating() {
        return onFieldRecalculating;
    }

    private final void setOnFieldRecalculating(PdfJavaScriptActionList value) {
        onFieldRecalculating = value;
    }

    /**
     * Initializes a new instance of this class.
     */
    public AnnotationAdditionalActions() {
        setOnCursorIn(new PdfActionList());
        setOnCursorOut(new PdfActionList());
        setOnClickDown(new PdfActionList());
        setOnClickUp(new PdfActionList());
        setOnFocusIn(new PdfActionList());
        setOnFocusOut(new PdfActionList());
        setOnPageOpened(new PdfActionList());
        setOnPageClosed(new PdfActionList());
        setOnPageInView(new PdfActionList());
        setOnPageOutOfView(new PdfActionList());
        setOnKeyDown(new PdfJavaScriptActionList());
        setOnFieldFormatting(new PdfJavaScriptActionList());
        setOnFieldRecalculating(new PdfJavaScriptActionList());
        setOnFieldValueChanging(new PdfJavaScriptActionList());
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

    /**
     * Gets whether this object (and its subobjects) contain no actions.
     */
    public boolean isEmpty() {
        return getOnCursorIn().size() == 0
                && getOnCursorOut().size() == 0
                && getOnClickDown().size() == 0
                && getOnClickUp().size() == 0
                && getOnFocusIn().size() == 0
                && getOnFocusOut().size() == 0
                && getOnPageOpened().size() == 0
                && getOnPageClosed().size() == 0
                && getOnPageInView().size() == 0
                && getOnPageOutOfView().size() == 0
                && getOnKeyDown().size() == 0
                && getOnFieldValueChanging().size() == 0
                && getOnFieldFormatting().size() == 0
                && getOnFieldRecalculating().size() == 0;
    }

    @AtalaInternal
    public static AnnotationAdditionalActions fromMLPdfAnnotAdditionalActions(PdfDocument2 pdfDocument, WidgetAdditionalActions aa) {
        AnnotationAdditionalActions annotationAdditionalActions = new AnnotationAdditionalActions();

        if (aa != null) {
            annotationAdditionalActions.setOnCursorIn(fromAction(pdfDocument, aa.getE(), annotationAdditionalActions.getOnCursorIn()));
            annotationAdditionalActions.setOnCursorOut(fromAction(pdfDocument, aa.getX(), annotationAdditionalActions.getOnCursorOut()));
            annotationAdditionalActions.setOnClickDown(fromAction(pdfDocument, aa.getD(), annotationAdditionalActions.getOnClickDown()));
            annotationAdditionalActions.setOnClickUp(fromAction(pdfDocument, aa.getU(), annotationAdditionalActions.getOnClickUp()));
            annotationAdditionalActions.setOnFocusIn(fromAction(pdfDocument, aa.getFo(), annotationAdditionalActions.getOnFocusIn()));
            annotationAdditionalActions.setOnFocusOut(fromAction(pdfDocument, aa.getBl(), annotationAdditionalActions.getOnFocusOut()));
            annotationAdditionalActions.setOnPageOpened(fromAction(pdfDocument, aa.getPO(), annotationAdditionalActions.getOnPageOpened()));
            annotationAdditionalActions.setOnPageClosed(fromAction(pdfDocument, aa.getPC(), annotationAdditionalActions.getOnPageClosed()));
            annotationAdditionalActions.setOnPageInView(fromAction(pdfDocument, aa.getPV(), annotationAdditionalActions.getOnPageInView()));
            annotationAdditionalActions.setOnPageOutOfView(fromAction(pdfDocument, aa.getPI(), annotationAdditionalActions.getOnPageOutOfView()));
            annotationAdditionalActions.setOnKeyDown(new PdfJavaScriptActionList(fromAction(pdfDocument, aa.getK(), new PdfActionList())));
            annotationAdditionalActions.setOnFieldValueChanging(new PdfJavaScriptActionList(fromAction(pdfDocument, aa.getV(), new PdfActionList())));
            annotationAdditionalActions.setOnFieldFormatting(new PdfJavaScriptActionList(fromAction(pdfDocument, aa.getF(), new PdfActionList())));
            annotationAdditionalActions.setOnFieldRecalculating(new PdfJavaScriptActionList(fromAction(pdfDocument, aa.getC(), new PdfActionList())));
        }

        return annotationAdditionalActions;
    }

    @AtalaInternal
    public WidgetAdditionalActions toMLPdfAnnotAdditionalActions(PdfDocument3 pdfDocument, PdfDocumentWriter writer) {
        WidgetAdditionalActions aa = new WidgetAdditionalActions();

        aa.setE(toAction(pdfDocument, getOnCursorIn(), writer));
        aa.setX(toAction(pdfDocument, getOnCursorOut(), writer));
        aa.setD(toAction(pdfDocument, getOnClickDown(), writer));
        aa.setU(toAction(pdfDocument, getOnClickUp(), writer));
        aa.setFo(toAction(pdfDocument, getOnFocusIn(), writer));
        aa.setBl(toAction(pdfDocument, getOnFocusOut(), writer));
        aa.setPO(toAction(pdfDocument, getOnPageOpened(), writer));
        aa.setPC(toAction(pdfDocument, getOnPageClosed(), writer));
        aa.setPV(toAction(pdfDocument, getOnPageInView(), writer));
        aa.setPI(toAction(pdfDocument, getOnPageOutOfView(), writer));
        aa.setK(toAction(pdfDocument, getOnKeyDown().toActionList(), writer));
        aa.setV(toAction(pdfDocument, getOnFieldValueChanging().toActionList(), writer));
        aa.setF(toAction(pdfDocument, getOnFieldFormatting().toActionList(), writer));
        aa.setC(toAction(pdfDocument, getOnFieldRecalculating().toActionList(), writer));

        return aa;
    }

    @AtalaInternal
    public static Action toAction(PdfDocument3 pdfDocument, PdfActionList actions, PdfDocumentWriter writer) {
        if (actions.size() > 0) {
            return actions.toMLPdfAction(pdfDocument, writer);
        } else {
            return null;
        }
    }

    @AtalaInternal
    public static PdfActionList fromAction(PdfDocument2 pdfDocument, Action action, PdfActionList currentActions) {
        if (action == null) {
            return currentActions;
        } else {
            return PdfActionList.fromDestOrAction(pdfDocument, null, action);
        }
    }
}
