package com.ixleza.ocr;

import java.util.ArrayList;

/** The pages of an OcrDocument. */
public class OcrPageCollection extends ArrayList<OcrPage> {
    /**
     * Fixed because ArrayList is Serializable and this adds no state of its own.
     */
    private static final long serialVersionUID = 1L;
}
