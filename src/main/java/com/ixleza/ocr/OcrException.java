package com.ixleza.ocr;

/**
 * Thrown when an OCR result or a resource it needs (a font, an image) cannot be built.
 */
public class OcrException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked; the throws clauses on font methods only document it.
     */
    public OcrException(String message) {
        super(message);
    }
}
