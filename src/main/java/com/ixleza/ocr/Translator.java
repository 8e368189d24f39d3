package com.ixleza.ocr;

/**
 * Writes an OCR result out. The library holds translators (TranslatorCollection) but ships none: a caller of the
 * library implements this type with its own translator.
 */
public interface Translator {
}
