package com.ixleza.ocr.events;

import com.ixleza.ocr.OcrPageElementAction;

import java.util.EventObject;

/** A change of an element collection of an OCR result: the element(s) and index concerned. */
public class OcrPageElementEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final Object oldElement;
    private final Object newElement;
    private final int index;
    private final OcrPageElementAction action;

    /** An element inserted at index (null for a clear). */
    public OcrPageElementEvent(Object source, Object element, int index, OcrPageElementAction action) {
        // A four-argument event has no old element: what is inserted or cleared replaces nothing.
        this(source, null, element, index, action);
    }

    /**
     * The full form, where a SET can carry the replaced element and the one that took its place.
     */
    public OcrPageElementEvent(Object source, Object oldElement, Object newElement, int index,
            OcrPageElementAction action) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.oldElement = oldElement;
        this.newElement = newElement;
        this.index = index;
        this.action = action;
    }

    public Object getOldElement() {
        return oldElement;
    }

    public Object getNewElement() {
        return newElement;
    }

    public int getIndex() {
        return index;
    }

    public OcrPageElementAction getAction() {
        return action;
    }
}
