package com.ixleza.pdfdoc;

/**
 * The PdfBookmarkPredicate tests a condition on a PdfBookmark.
 */
public interface PdfBookmarkPredicate {

    /**
     * Inspect the object.
     * 
     * @param bookmark
     *            The object.
     * @return true if the object passes the predicate tests.
     */
    boolean predicate(PdfBookmark bookmark);

}
