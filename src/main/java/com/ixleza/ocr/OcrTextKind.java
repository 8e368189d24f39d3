package com.ixleza.ocr;

/** The kind of text an element of an OCR result holds. */
public enum OcrTextKind {
    /**
     * ANY accepts machine print and hand print alike.
     */
    ANY,
    MACHINE_PRINT,
    HAND_PRINT
}
