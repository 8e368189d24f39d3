package com.ixleza.pdfdoc;

/** An interface for reporting progress while a PdfDocument 
 *  is being loaded into memory.
 */
public interface PdfDocumentLoadedProgress {
    void progress(int xrefSectionNum, int xrefSectionCount, int objectCompleted);
}
