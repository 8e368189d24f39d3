package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.digitalsignatures.PdfGeneratedDocumentCertification;
import com.ixleza.pdfdoc.generating.FormHolder;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.products.AtalaInternal;

import java.util.List;

/**
 * This class holds resources and APIs used during the rendering process.
 */
@AtalaInternal
public class RenderingContext {
    private GlobalResources resources;
    private FormHolder form;
    private List<DeferredRenderingTask> deferredTasks;
    private PdfDocument3 catalog;
    private MlProxy proxy;
    private PdfGeneratedDocumentCertification certification;
    private PdfImportContext pageImportResourceInfo;
    private boolean annotationIsReplacingPrevious;

    /**
     * Constructor for creating a rendering context based on other classes and
     * interfaces within the library.
     * @param resources a holder for the core set of resources used during
     *                  rendering.
     * @param form a holder for a reference to the form used during rendering.
     * @param deferredTasks the list of tasks that are to be deferred until
     *                      after rendering of pages is complete.
     * @param catalog interface to the PDF document catalog.
     * @param proxy interface to the mid-level API.
     * @param certification object used for digital signatures.
     * @param pageImportResourceInfo interface containing information required
     *                               for handling imported pages.
     */
    public RenderingContext(GlobalResources resources, FormHolder form, List<DeferredRenderingTask> deferredTasks, PdfDocument3 catalog, MlProxy proxy, PdfGeneratedDocumentCertification certification, PdfImportContext pageImportResourceInfo) {
        setResources(resources);
        setForm(form);
        setDeferredTasks(deferredTasks);
        setCatalog(catalog);
        setProxy(proxy);
        setCertification(certification);
        setPageImportResourceInfo(pageImportResourceInfo);
    }

    /**
     * Gets the core set of resources available for use during rendering.
     * @return a global resources object.
     */
    public final GlobalResources getResources() {
        return resources; }
    private void setResources(GlobalResources value) {
        resources = value; }

    /**
     * Gets access to the form object that this rendering context is working
     * with
     * @return the form holder reference
     */
    public final FormHolder getForm() {
        return form; }
    private void setForm(FormHolder value) {
        form = value; }

    /**
     * Gets access to the organized list of deferred rendering operations for
     * the document
     * @return a holder of deferred tasks
     */
    public final List<DeferredRenderingTask> getDeferredTasks() {
        return deferredTasks; }
    private void setDeferredTasks(List<DeferredRenderingTask> value) {
        deferredTasks = value;
    }

    /**
     * Gets access to the root node of the mid-level object model for the
     * document.
     * @return the catalog object
     */
    public final PdfDocument3 getCatalog() {
        return catalog; }
    private void setCatalog(PdfDocument3 value) {
        catalog = value; }

    /**
     * Gets access to the mid-level API proxy.
     * @return the proxy in use.
     */
    public final MlProxy getProxy() {
        return proxy; }
    private void setProxy(MlProxy value) {
        proxy = value; }

    /**
     * Gets an object used during notations of document certifications.
     * @return the object responsible for certifications.
     */
    public final PdfGeneratedDocumentCertification getCertification() {
        return certification; }
    private void setCertification(PdfGeneratedDocumentCertification value) {
        certification = value; }

    /**
     * Gets information relative to the form imports performed on PDF pages.
     * @return the import context object
     */
    public final PdfImportContext getPageImportResourceInfo() {
        return pageImportResourceInfo; }
    private void setPageImportResourceInfo(PdfImportContext value) {
        pageImportResourceInfo = value; }

    /**
     * Gets a boolean indicating whether or not an annotation is replacing
     * a previous one.
     * @return true if the annotation is replacing a previous one, false
     * otherwise.
     */
    public final boolean getAnnotationIsReplacingPrevious() {
        return annotationIsReplacingPrevious; }

    /**
     * Sets a flag indicating whether or not an annotation is replacing a
     * previous one
     * @param value a flag indicating whether or not an annotation is replacing
     *              a previous one
     */
    public final void setAnnotationIsReplacingPrevious(boolean value) {
        annotationIsReplacingPrevious = value; }
}
