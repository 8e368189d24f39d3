package com.ixleza.ocr.utils;

import java.io.Serializable;

/** The licence information a TranslatorCollection was created under. */
public class AtalaLicense implements Serializable {
    /**
     * Fixed so serialized forms stay compatible while the class does not change.
     */
    private static final long serialVersionUID = 1L;
}
