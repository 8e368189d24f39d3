package com.ixleza.ocr.events;

import java.util.EventListener;

/** Hears the changes of the element collections of an OCR result. */
public interface OcrPageElementEventListener extends EventListener {
    /**
     * Receives each change as one event that carries its action and index.
     */
    void ocrPageElementEventOccurred(OcrPageElementEvent e);
}
