/*
 * A deferred catalog task that sets a destination's page from an index into the document's page
 * kids, or to an empty proxy page when the index is out of range.
 */
package com.ixleza.pdfdoc.midlevel;

class PageAssignTask extends PdfDocument3.CatalogTask {
    final PdfDestination2 holder;
    final int pageIndex;
    final PdfDocument2 document;
    final PdfDestination2 targetPage;

    PageAssignTask(final PdfDestination2 holder, final PdfDocument3 catalog, final int pageIndex, final PdfDocument2 document, final PdfDestination2 targetPage) {
        // A qualified super call is needed because CatalogTask is an inner class of PdfDocument3
        // and must be bound to an enclosing catalog.
        catalog.super();
        this.holder = holder;
        this.pageIndex = pageIndex;
        this.document = document;
        this.targetPage = targetPage;
    }
    
    @Override
    public void task() {
        // Both negative indexes and indexes at or past the kid count, for example 3 with three
        // kids, produce an empty page instead of an exception.
        if(pageIndex < 0 || pageIndex >= document.getCatalog().getPages().getKids().size()) {
            targetPage.setPage(MlProxy.emptyPage(document));
        }
        else {
            targetPage.setPage(document.getCatalog().getPages().getKids().get(pageIndex)); 
        }
    }
}
