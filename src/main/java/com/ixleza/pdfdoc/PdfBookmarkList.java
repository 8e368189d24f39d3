package com.ixleza.pdfdoc;

import java.util.ArrayList;

/**
 * The PdfBookmarkList contains a list of PdfBookmark objects.
 * @see PdfBookmark
 */
public class PdfBookmarkList
        extends
        ArrayList<PdfBookmark> {

    /**
     * Version identifier for serialization.
     */
    private static final long serialVersionUID = 1L;
}
