package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;

import java.util.EventObject;

/**
 * The PageEvent carries the state of one page being processed.
 */
@AtalaInternal
public class PageEvent
        extends
        EventObject {

    /**
     * Version identifier, used for Java serialization.
     */
    static final long serialVersionUID = 1L;
    /**
     * Index of the current page in sourceDocument.
     */
    private int pageIndex;
    /**
     * The page proxy.
     */
    private MlProxy proxy;
    /**
     * The current Page in context.
     */
    private PdfPage page;
    /**
     * The writer context.
     */
    private PdfDocumentWriter context;
    /**
     * The document catalog.
     */
    private PdfDocument3 catalog;
    /**
     * The Document that we are currently viewing in context.
     */
    private PdfDocument2 sourceDocument;

    /**
     * Creates a new PageEvent.
     * 
     * @param source
     *            The source object where the event occurred.
     * @param sourceDocument
     *            The document that we are currently viewing in context.
     * @param pageIndex
     *            The page index in the sourceDocument.
     * @param page
     *            The current Page in context.
     * @param proxy
     *            The page proxy.
     * @param document
     *            The document catalog.
     * @param context
     *            The writer context.
     */
    public PageEvent(Object source, PdfDocument2 sourceDocument, int pageIndex,
            PdfPage page, MlProxy proxy, PdfDocument3 document,
            PdfDocumentWriter context) {
        super(source);
        this.pageIndex = pageIndex;
        this.proxy = proxy;
        this.page = page;
        this.context = context;
        this.catalog = document;
        this.sourceDocument = sourceDocument;
    }

    /**
     * The page index in the sourceDocument.
     */
    public int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * The page proxy.
     */
    public MlProxy getProxy() {
        return this.proxy;
    }

    /**
     * The current Page in context.
     */
    public PdfPage getPage() {
        return this.page;
    }

    /**
     * The writer context.
     */
    public PdfDocumentWriter getContext() {
        return this.context;
    }

    /**
     * The document catalog.
     */
    public PdfDocument3 getCatalog() {
        return this.catalog;
    }

    /**
     * The document that we are currently viewing in context.
     */
    public PdfDocument2 getSourceDocument() {
        return this.sourceDocument;
    }
}
