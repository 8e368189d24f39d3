package com.ixleza.pdfdoc;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.digitalsignatures.PdfDocumentSigner;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;

/**
 * The DocumentRepairContext2 provides the context for a document while repair
 * options are checked.
 */
@AtalaInternal
public abstract class DocumentRepairContext2
        extends
        RepairContext {

    private static final String[] strings;
    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The document for which this is the repair context.
     */
    private Object doc;
	PageSource source;

    /**
     * Creates a new context for a document while repair options are checked.
     * 
     * @param doc
     *            The document, for which this is the context in which repair
     *            options are checked.
     */
    public DocumentRepairContext2(Object doc) {
        super();
        // Null is refused before any type test, so the message does not depend on the type.
        if (doc == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        this.doc = doc;

        // Types are tried in this order: PdfDocument, then PdfGeneratedDocument, then
        // PdfDocumentSigner; the first match picks the page source.
        PdfDocument pdfDoc = ObjectCasts.as(doc, PdfDocument.class);

        if (pdfDoc != null) {

            this.source = new DocumentPageSource(pdfDoc);
            return;
        }

        PdfGeneratedDocument genDoc = ObjectCasts.as(doc,
                PdfGeneratedDocument.class);
        if (genDoc != null) {
            this.source = new GeneratedDocumentPageSource(genDoc);
            return;
        }

        PdfDocumentSigner signer = ObjectCasts.as(doc, PdfDocumentSigner.class);
        if (signer != null) {
            this.source = new SignerPageSource(signer);
            return;
        }

        // Any other type is refused, with its class name appended to the message.
        throw new IllegalArgumentException(strings[2] + doc.getClass().getName());
    }

    /**
     * The number of pages that could potentially be affected by repair
     * options.
     */
    public final int getPageCount() {
        // Page count and repair options come from the page source picked in the constructor.
        return this.source.getPageCount();
    }

    /**
     * The Document in which the problem has occurred.
     */
    public final Object getDoc() {
        return this.doc;
    }

    /**
     * The repair options for the containing document.
     */
    public final RepairOptions getRepairOptions() {
        return this.source.getRepairOptions();
    }

    /**
     * Called to indicate that a problem has been encountered.
     * 
     * @param sourceObject
     *            The Document or Page that may contain the problem.
     * @param p
     *            A description of the problem that was encountered.
     * @param validateList
     *            The problem descriptions list to which the problem is to be
     *            added.
     * @return true if the problem was reported and added to the list.
     */
    public final boolean reportProblem(Object sourceObject, BaseProblem p,
            ProblemList validateList) {
        if (sourceObject == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        if (p == null) {
            throw new IllegalArgumentException(strings[0]);
        }

        // The event is built before the options are checked, whether or not the problem ends up
        // reported.
        ProblemEvent pe = new ProblemEvent(this, p);

        // Without repair options nothing is reported, and validateList is left unchanged.
        if (getRepairOptions() == null) {
            return false;
        }

        // Only problems that the repair options say should be dealt with
        // are reported; all others return false.
        if (repairThisProblem(sourceObject, p, getRepairOptions()) == true) {

            // Notify the repairOptions that a problem was encountered
            getRepairOptions().fireProblemEncountered(pe);

            // Listeners hear of the problem before it is added, and a null validateList throws
            // only when a problem is to be added.
            validateList.add(p);
            return true;
        }
        return false;
    }

    /**
     * Tests whether repair options indicate that we should attempt to deal with
     * a certain problem.
     */
    protected abstract boolean repairThisProblem(Object sourceObject,
            BaseProblem p, RepairOptions repairOptions);

}
