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

    public PdfObjectList(Object[] items) {
        super(Arrays.asList(items));
    }

    public PdfObjectList(PdfObjectList items) {
        super(items);
    }
}
