package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list behind a PDF array of the typed object model.
 */
@AtalaInternal
public class PdfObjectList extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;

    public PdfObjectList() {
    }

    /**
     * The items are copied, so later changes to the array do not show in the list.
     */
    public PdfObjectList(Object[] items) {
        super(Arrays.asList(items));
    }

    public PdfObjectList(PdfObjectList items) {
        super(items);
    }

    /**
     * Tells whether the two lists (either may be null) hold equal items in the same order.
     */
    public static boolean matches(PdfObjectList a, PdfObjectList b) {
        // Two nulls match; null and an empty list do not.
        return (a == null) ? b == null : a.equals(b);
    }
}
