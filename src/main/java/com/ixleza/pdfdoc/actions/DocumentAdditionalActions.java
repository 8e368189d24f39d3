/*
 * Holds six lists of actions tied to document events: opened, closing, saving, saved, printing and
 * printed. fromMLPdfAnnotAdditionalActions fills them from a PdfDocument3 through
 * AnnotationAdditionalActions.fromAction, so each absent entry leaves the constructor's empty list
 * in place. toMLPdfPageAdditionalActions goes the other way. It builds a PdfExtensionSettings for
 * five of the events and writes the opened list onto the document as its open action. All lists
 * start empty and non-null, so callers can add to a getter's result at once.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfExtensionSettings;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Additional actions for a Pdf Document.
 */
public class DocumentAdditionalActions implements Validatable {
    /**
     * Filled from the document's open action, or from its open destination wrapped as a go-to-view
     * action, rather than from the additional-actions object like the other five.
     */
    private PdfActionList onDocumentOpened;
    /**
     * Comes from the WC entry of the document's additional actions. The next four lists come from
     * WS, DS, WP and DP in that order.
     */
    private PdfActionList onDocumentClosing;
    private PdfActionList onDocumentSaving;
    private PdfActionList onDocumentSaved;
    private PdfActionList onDocumentPrinting;
    private PdfActionList onDocumentPrinted;

    /**
     * Actions to take when the document is opened.
     */
    public final PdfActionList getOnDocumentOpened() {
        return onDocumentOpened;
    }

    private final void setOnDocumentOpened(PdfActionList value) {
        onDocumentOpened = value;
    }

    /**
     * Actions to take when the document is closing.
     */
    public final PdfActionList getOnDocumentClosing() {
        return onDocumentClosing;
    }

    private final void setOnDocumentClosing(PdfActionList value) {
        onDocumentClosing = value;
    }

    /**
     * Actions to take when the document is being saved.
     */
    public final PdfActionList getOnDocumentSaving() {
        return onDocumentSaving;
    }

    private final void setOnDocumentSaving(PdfActionList value) {
        onDocumentSaving = value;
    }

    /**
     * Actions to take when the document is saved.
     */
    public final PdfActionList getOnDocumentSaved() {
        return onDocumentSaved;
    }

    private final void setOnDocumentSaved(PdfActionList value) {
        onDocumentSaved = value;
    }

    /**
     * Actions to take when the document is being printed.
     */
    public final PdfActionList getOnDocumentPrinting() {
        return onDocumentPrinting;
    }

    private final void setOnDocumentPrinting(PdfActionList value) {
        onDocumentPrinting = value;
    }

    /**
     * Actions to take when the document is printed.
     */
    public final PdfActionList getOnDocumentPrinted() {
        return onDocumentPrinted;
    }

    private final void setOnDocumentPrinted(PdfActionList value) {
        onDocumentPrinted = value;
    }

    /**
     * Gets whether this object (and its subobjects) contain no actions.
     */
    public final boolean isEmpty() {
        // True only when all six lists are empty.
        return getOnDocumentSaving().size() == 0
                && getOnDocumentSaved().size() == 0
                && getOnDocumentPrinting().size() == 0
                && getOnDocumentPrinted().size() == 0
                && getOnDocumentOpened().size() == 0
                && getOnDocumentClosing().size() == 0;
    }

    /**
     * Initializes a new instance of this class.
     */
    public DocumentAdditionalActions() {
        // Creating each list here means getters never return null, and fromAction can hand back
        // the same empty list when an entry is missing.
        setOnDocumentOpened(new PdfActionList());
        setOnDocumentClosing(new PdfActionList());
        setOnDocumentSaving(new PdfActionList());
        setOnDocumentSaved(new PdfActionList());
        setOnDocumentPrinting(new PdfActionList());
        setOnDocumentPrinted(new PdfActionList());
    }

    @AtalaInternal
    public static DocumentAdditionalActions fromMLPdfAnnotAdditionalActions(PdfDocument2 pdfDocument, PdfDocument3 pdfDocument3) {
        DocumentAdditionalActions documentAdditionalActions = new DocumentAdditionalActions();

        // When the document has no additional-actions object, the five event lists stay empty.
        if (pdfDocument3.getAA() != null) {
            documentAdditionalActions.setOnDocumentClosing(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getAA().getWC(), documentAdditionalActions.getOnDocumentClosing()));
            documentAdditionalActions.setOnDocumentSaving(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getAA().getWS(), documentAdditionalActions.getOnDocumentSaving()));
            documentAdditionalActions.setOnDocumentSaved(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getAA().getDS(), documentAdditionalActions.getOnDocumentSaved()));
            documentAdditionalActions.setOnDocumentPrinting(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getAA().getWP(), documentAdditionalActions.getOnDocumentPrinting()));
            documentAdditionalActions.setOnDocumentPrinted(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getAA().getDP(), documentAdditionalActions.getOnDocumentPrinted()));
        }

        // An open action takes precedence: when both an open action and an open destination exist,
        // only the action is read. For example, a document with only an open destination yields
        // one PdfGoToViewAction in the opened list.
        if (pdfDocument3.getOpenAction() != null) {
            documentAdditionalActions.setOnDocumentOpened(AnnotationAdditionalActions.fromAction(pdfDocument, pdfDocument3.getOpenAction(), documentAdditionalActions.getOnDocumentOpened()));
        } else if (pdfDocument3.getOpenDestination() != null) {
            PdfDestination destination = PdfDestination.fromMLPdfDestination(pdfDocument, pdfDocument3.getOpenDestination());
            PdfGoToViewAction goToViewAction = new PdfGoToViewAction(destination);
            // Appended to the existing empty list rather than replacing it.
            documentAdditionalActions.getOnDocumentOpened().add(goToViewAction);
        }
        return documentAdditionalActions;
    }

    @AtalaInternal
    public PdfExtensionSettings toMLPdfPageAdditionalActions(PdfDocument3 pdfDocument, PdfDocumentWriter writer) {
        PdfExtensionSettings aa = new PdfExtensionSettings();

        // toAction turns an empty list into null, so events with no actions leave their entry
        // unset.
        aa.setWC(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentClosing(), writer));
        aa.setWS(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentSaving(), writer));
        aa.setDS(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentSaved(), writer));
        aa.setWP(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentPrinting(), writer));
        aa.setDP(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentPrinted(), writer));

        // Changes the passed document: its open action is replaced, and becomes null when the
        // opened list is empty.
        pdfDocument.setOpenAction(AnnotationAdditionalActions.toAction(pdfDocument, getOnDocumentOpened(), writer));

        return aa;
    }

    /**
     * Returns no repair context for this object.
     *
     * @param documentArticle   Not used.
     */
    public RepairContext makeRepairContext(Object documentArticle) {
        // Returns null, whereas the annotation and page action classes return a new RepairContext.
        return null;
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
