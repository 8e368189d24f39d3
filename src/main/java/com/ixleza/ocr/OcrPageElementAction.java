package com.ixleza.ocr;

/** What happened to the elements of an OCR page collection. */
public enum OcrPageElementAction {
    INSERT,
    REMOVE,
    SET,
    /**
     * Paired with OcrPageElementEvent, whose element is null for a clear.
     */
    CLEAR
}
