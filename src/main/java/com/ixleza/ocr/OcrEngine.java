package com.ixleza.ocr;

/**
 * An OCR engine. The library holds engines (OcrEngineCollection) but ships none: a caller of the library extends
 * this type with its own engine.
 */
public abstract class OcrEngine {
}
